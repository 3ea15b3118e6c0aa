package app.motion;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.google.android.material.behavior.SwipeDismissBehavior;

import bar.DismissListener;
import drag.DragHelper;

/**
 * kind 0 steps a swipe settle once per frame and reports dismissal when it ends. kind 1 delivers a
 * lifecycle event at most once.
 */
public final class PostedDismissRunnable implements Runnable {

    public final int kind;
    public final Object view;
    public final Object data;
    /**
     * For kind 0 it holds whether to dismiss. For kind 1 it marks the event as delivered.
     */
    public boolean posted;

    public PostedDismissRunnable(LifecycleRegistry registry, Lifecycle.Event event) {
        kind = 1;
        this.view = registry;
        this.data = event;
    }

    @Override
    public final void run() {
        final Object target_ = this.data;
        final Object listener_ = this.view;
        switch (kind) {
            case 0: {
                final SwipeDismissBehavior self = (SwipeDismissBehavior) target_;

                DragHelper dragHelper = self.a;
                final View view = (View) listener_;
                // Reposts itself while settling continues, so dismissal is reported only after the
                // view stops.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    view.postOnAnimation(this);
                } else {
                    boolean dismissBe = posted;
                    if (dismissBe) {
                        DismissListener dismissListener = self.b;
                        if (dismissListener != null) {
                            dismissListener.onDismiss(view);
                        }
                    }
                }
                break;
            }
            default: {
                boolean dismissBe = posted;
                if (!dismissBe) {
                    LifecycleRegistry registry = (LifecycleRegistry) listener_;
                    Lifecycle.Event event = (Lifecycle.Event) target_;
                    registry.handleLifecycleEvent(event);
                    // Set after delivery, so later runs of the same instance do nothing.
                    posted = true;
                }
                break;
            }
        }
    }

    /**
     * data holds the behavior and view holds the View; run() reads them in that arrangement.
     */
    public PostedDismissRunnable(SwipeDismissBehavior swipe, View view, boolean posted) {
        kind = 0;
        this.data = swipe;
        this.view = view;
        this.posted = posted;
    }
}
