/*
 * Runnable that delivers one Lifecycle.Event to a LifecycleRegistry at most once. The first run
 * calls handleLifecycleEvent and sets posted, and later runs do nothing.
 */
package app.motion;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

public final class PostedDismissRunnable implements Runnable {

    public final int kind;
    public final Object view;
    public final Object data;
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
            default: {
                boolean dismissBe = posted;
                if (!dismissBe) {
                    LifecycleRegistry registry = (LifecycleRegistry) listener_;
                    Lifecycle.Event event = (Lifecycle.Event) target_;
                    registry.handleLifecycleEvent(event);
                    // posted is set only after the event is handled, so if handleLifecycleEvent
                    // throws, a later run tries again.
                    posted = true;
                }
                break;
            }
        }
    }

}
