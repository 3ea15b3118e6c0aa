package app.motion;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import bar.DismissListener;
import bar.TransientBar;
import gesture.DragCallback;
import manager.BarManager;

/**
 * Horizontal swipe-to-dismiss. The view fades with distance and is dismissed when moved or flung
 * far enough.
 */
public final class SwipeDismissDragCallback extends DragCallback {

    public final SwipeDismissBehavior swipe;
    public int activePointer;
    public int startLeft;

    public SwipeDismissDragCallback(SwipeDismissBehavior swipe) {
        super();
        this.swipe = swipe;
        // -1 means no pointer owns the drag.
        activePointer = -1;
    }

    @Override
    public final boolean tryCaptureView(View child, int pointerId) {
        // One pointer drags at a time. A capture is allowed only when no pointer is active or it
        // is the same pointer.
        return (activePointer == -1 || activePointer == pointerId) &&
                swipe.r(child);
    }

    @Override
    public final void onViewCaptured(View child, int activePointerId) {
        activePointer = activePointerId;
        // Reference point for fade distance, clamping and the settle target.
        startLeft = child.getLeft();
        ViewParent viewParent = child.getParent();
        if (viewParent != null) {
            SwipeDismissBehavior self_ = swipe;
            // d is true only for the duration of the disallow-intercept call.
            self_.d = true;
            viewParent.requestDisallowInterceptTouchEvent(true);
            self_.d = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
        SwipeDismissBehavior self_ = swipe;
        DismissListener dismissListener = self_.b;
        if (dismissListener != null) {
            TransientBar bottomSheet = dismissListener.transientBar;
            // States 1 and 2 pause the bar's timeout; state 0 restores it.
            switch (state) {
                case 1:
                case 2: {
                    BarManager manager = BarManager.getInstance();
                    manager.pauseTimeout(bottomSheet.managerCallback);
                    break;
                }
                case 0: {
                    BarManager manager = BarManager.getInstance();
                    manager.restoreTimeout(bottomSheet.managerCallback);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View child, int left, int top) {
        final float startAlphaSwipeDistance;
        final float endAlphaSwipeDistance;
        final float distance;

        // f and g are fractions of the width. With width 400, f 0.1 and g 0.6, the fade runs from
        // 40 to 240 px. At 140 px alpha is 1 - 100/200 = 0.5.
        startAlphaSwipeDistance = child.getWidth() * swipe.f;
        endAlphaSwipeDistance = child.getWidth() * swipe.g;
        distance = Math.abs(left - startLeft);
        if (distance <= startAlphaSwipeDistance) {
            child.setAlpha(1);
        } else if (distance >= endAlphaSwipeDistance) {
            child.setAlpha(0);
        } else {
            // Swipe is in the fade zone. Fade the view relative to the current position.
            child.setAlpha(Math.min(Math.max(0.0F, 1.0F - (distance - startAlphaSwipeDistance)
                    / (endAlphaSwipeDistance - startAlphaSwipeDistance)), 1.0F));
        }

    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        boolean dismiss = false;
        activePointer = -1;
        final int childWidth = child.getWidth();
        final int targetLeft;
        // A fling decides by direction. Without velocity, the view must move at least half its
        // width, e.g. width 301 needs round(150.5) = 151 px.
        if (xvel != 0 ? shouldDismiss(child, xvel) :
                Math.abs(child.getLeft() - startLeft) >=
                        Math.round(child.getWidth() * 0.5F)) {
            dismiss = true;
            // Dismissed views settle one full width away on the side they moved toward. Otherwise
            // they return to startLeft.
            targetLeft = (xvel < 0 || child.getLeft() < startLeft) ? startLeft - childWidth : startLeft + childWidth;
        } else {
            targetLeft = startLeft;
            dismiss = false;
        }

        boolean final_dismiss = dismiss;

        // If settling starts, the posted runnable steps it and reports dismissal when it finishes.
        // If not, the view is already at the target, so dismissal is reported here.
        if (swipe.a.settleCapturedViewAt(targetLeft, child.getTop())) {
            child.postOnAnimation(new PostedDismissRunnable(swipe, child,
                    final_dismiss));
        } else if (final_dismiss) {
            // Check if an onDismiss listener exist. If exists, trigger call
            SwipeDismissBehavior self_ = swipe;
            DismissListener dismissListener = self_.b;
            if (dismissListener != null) {
                dismissListener.onDismiss(child);
            }
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View child, int left) {
        final int min;
        final int max;
        final boolean isRtl = child.getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL;

        final int childWidth = child.getWidth();
        // Limits travel to one width toward the allowed side, mirrored in RTL. With startLeft 0,
        // width 400, start-to-end in LTR, the range is [0, 400].
        switch (swipe.e_2) {
            case ((SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END)): {
                if (isRtl) {
                    min = startLeft - childWidth;
                    max = startLeft;
                } else {
                    min = startLeft;
                    max = startLeft + childWidth;
                }
                break;
            }
            case ((SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START)): {
                if (isRtl) {
                    min = startLeft;
                    max = startLeft + childWidth;
                } else {
                    min = startLeft - childWidth;
                    max = startLeft;
                }
                break;
            }
            default:
                min = startLeft - childWidth;
                max = startLeft + childWidth;
                break;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View child, int left) {
        // The vertical position never changes during the drag.
        return child.getTop();
    }


    /**
     * The velocity must point toward the allowed edge, and its sign flips in RTL. An unknown
     * direction never dismisses by fling.
     */
    private boolean shouldDismiss(View child, float xvel) {
        final boolean dismiss;
        final boolean isRtl = child.getLayoutDirection() ==
                View.LAYOUT_DIRECTION_RTL;
        if (swipe.e_2 == SwipeDismissBehavior.SWIPE_DIRECTION_ANY) {
            // Dismiss in any direction
            dismiss = true;
        } else if (swipe.e_2 == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
            // Swipe towards the end edge
            dismiss = isRtl ? xvel < 0 : xvel > 0;
        } else if (swipe.e_2 == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
            // Swipe towards the start edge
            dismiss = isRtl ? xvel > 0 : xvel < 0;
        } else {
            dismiss = false;
        }
        return dismiss;
    }

}
