/*
 * Animator listener shared by several kinds of owner, with kind choosing how owner is cast in each
 * callback. Kind 1 forwards start, end and cancel to a ViewAnimationListener. Kind 2 resets an
 * IndeterminateAnimator and restarts its animator whenever a run ends, which makes it loop. Kind 4
 * ends a TransitionRunner and then detaches itself. Every other kind treats owner as an
 * AnimatedDrawable and applies its callbacks' tint lists at the end; kind 5 also sets a single
 * state-based tint colour at the start.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;

import drawable.AnimatedDrawable;
import progress.IndeterminateAnimator;
import transition.TransitionRunner;
import view.ViewAnimationListener;
import widget.DelayedAction;
import widget.TintCallback;

public final class AnimatorCallbacks extends AnimatorListenerAdapter {

    public final int kind;
    public final Object owner;

    public AnimatorCallbacks(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 1:
                ViewAnimationListener self_ = (ViewAnimationListener) owner;
                self_.onAnimationEnd();
                break;
            case 2: {
                IndeterminateAnimator self__ = (IndeterminateAnimator) owner;

                // reset runs before start, so each loop begins again from the reset state.
                self__.reset();
                self__.animator.start();
                break;
            }
            case 4:
                TransitionRunner transition = (TransitionRunner) owner;
                transition.end();
                // Detaching after ending stops a later run of the same animator from ending the
                // transition a second time.
                animation.removeListener(this);
                break;
            default: {
                AnimatedDrawable self1 = (AnimatedDrawable) owner;

                // The loop iterates over a copy, so changes to self1.callbacks during the loop do
                // not affect this pass.
                final ArrayList<TintCallback> drawable =
                        new ArrayList<>(self1.callbacks);
                int i = 0;
                for (int count = drawable.size(); i < count; ++i) {
                    TintCallback drawableWrapperCompatApi22 =
                            drawable.get(i);
                    // Targets without a tint list are skipped. With several callbacks, the last
                    // non-null list applied is the one that remains.
                    final ColorStateList wrappedDrawable = drawableWrapperCompatApi22.target.tintList;
                    if (wrappedDrawable != null) {
                        DrawableCompat.setTintList(self1, wrappedDrawable);
                    }
                }
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (kind) {
            case 1: {
                ViewAnimationListener self_ = (ViewAnimationListener) owner;
                self_.onAnimationCancel();
                break;
            }
            default: {
                super.onAnimationCancel(animation);
                break;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 1: {
                ViewAnimationListener self_ = (ViewAnimationListener) owner;
                self_.onAnimationStart();
                break;
            }
            case 5: {
                AnimatedDrawable self1 = (AnimatedDrawable) owner;

                final ArrayList<TintCallback> drawable =
                        new ArrayList<>(self1.callbacks);
                int i = 0;
                for (int count = drawable.size(); i < count; ++i) {
                    TintCallback drawableWrapperCompatApi22 =
                            drawable.get(i);
                    final DelayedAction wrappedDrawableState =
                            drawableWrapperCompatApi22.target;
                    final ColorStateList wrappedDrawable = wrappedDrawableState.tintList;
                    if (wrappedDrawable != null) {
                        // Picks the colour for the target's drawableState, falling back to the
                        // list's default colour when no state matches.
                        DrawableCompat.setTint(self1,
                                wrappedDrawable.getColorForState(wrappedDrawableState.drawableState,
                                        wrappedDrawable.getDefaultColor()));
                    }
                }
                break;
            }
            default: {
                super.onAnimationStart(animation);
                break;
            }
        }
    }

    /**
     * Fixes kind 1, so the start, end and cancel callbacks all forward to the listener.
     */
    public AnimatorCallbacks(ViewAnimationListener listener, View view) {
        super();
        this.kind = 1;
        this.owner = listener;
    }

}
