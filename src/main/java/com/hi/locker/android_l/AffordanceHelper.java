/*
 * Each touch event is fed to handleTouch, which shares its state with endSwipe: the tracked icon,
 * whether the swipe has started, and the down point. A down picks the icon. Moves must pass the
 * touch slop, and be more sideways than vertical, before the swipe starts. From then on every move
 * calls setSwipeAmount, which sets circle radius, image alpha and preview alpha together. Up or
 * cancel goes to endSwipe, which clears the state, reports the outcome through the callback and
 * resets the icon.
 */
package com.hi.locker.android_l;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Swipes on the side icons of the L-style lock screen. A touch that goes down on the left
 * (phone) or right (camera) icon and moves sideways towards the middle grows the icon's circle
 * and fades in its preview; released past the trigger distance it reports TARGET_PHONE or
 * TARGET_CAMERA, else the icon shrinks back and the swipe is cancelled.
 */
public class AffordanceHelper {

    public static final int TARGET_PHONE = 0;
    public static final int TARGET_CAMERA = 1;

    /**
     * Base time: a reset takes 200 ms, a slow reset 400 ms, and the tap hint 600 ms.
     */
    private static final long RESET_DURATION = 200L;

    private final AffordanceCallback callback;
    private final int touchSlop;
    /**
     * Also the distance at which image and preview reach full alpha; at density 2 it is 220 px.
     */
    private final float triggerDistance;
    private final float hintRadius;
    /**
     * Null while no touch is tracked; set on a down that lands on a side icon and cleared by
     * endSwipe.
     */
    private KeyguardAffordanceView swipedIcon;
    private boolean swiping;
    private float downX;
    private float downY;

    public AffordanceHelper(AffordanceCallback callback, Context context) {
        this.callback = callback;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        this.triggerDistance = 110.0f * density;
        this.hintRadius = 40.0f * density;
    }

    public boolean handleTouch(MotionEvent event) {
        // Raw screen coordinates, which match getLocationOnScreen in isOnIcon.
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new down while a swipe is still tracked first ends that swipe untriggered.
                if (swipedIcon != null) {
                    endSwipe(false);
                }
                swiping = false;
                downX = x;
                downY = y;
                if (isOnIcon(callback.getLeftIcon(), x, y)) {
                    swipedIcon = callback.getLeftIcon();
                } else if (isOnIcon(callback.getRightIcon(), x, y)) {
                    swipedIcon = callback.getRightIcon();
                }
                // The return value tells the caller whether this touch is being tracked.
                return swipedIcon != null;
            case MotionEvent.ACTION_MOVE:
                if (swipedIcon == null) {
                    return false;
                }
                float distance = distance(x);
                if (!swiping) {
                    // Example: with a slop of 16, a move of 20 towards the middle and 30
                    // vertically is still not a swipe, because 30 > 20, but the event is consumed
                    // anyway. A move away from the middle gives a negative distance and never
                    // starts one.
                    if (distance <= touchSlop || Math.abs(y - downY) > distance) {
                        return true;
                    }
                    swiping = true;
                    callback.onSwipingStarted();
                }
                // Backing past the icon after the swipe started gives a negative distance, which
                // is clamped so the circle never gets a negative radius.
                setSwipeAmount(Math.max(0.0f, distance));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipedIcon == null) {
                    return false;
                }
                // Triggers only on UP, only after swiping started, and only at triggerDistance or
                // beyond. A cancel or a short release animates the icon back instead.
                endSwipe(event.getActionMasked() == MotionEvent.ACTION_UP && swiping
                        && distance(x) >= triggerDistance);
                return true;
            default:
                return swipedIcon != null;
        }
    }

    /** Sets the icon's circle and image alpha, and hides the preview it reveals. */
    public void resetAffordance(KeyguardAffordanceView view, float circleRadius, float alpha,
                                boolean animate, boolean slow) {
        long duration = slow ? 2 * RESET_DURATION : RESET_DURATION;
        view.setCircleRadius(circleRadius, animate, duration);
        view.setImageAlpha(alpha, animate, duration);
        View preview = previewOf(view);
        if (preview != null) {
            preview.setVisibility(View.INVISIBLE);
        }
    }

    /** Tap hint: the left or right icon's circle swells and shrinks once, then onFinished runs. */
    public void animateUnlock(boolean right, final Runnable onFinished) {
        final KeyguardAffordanceView icon =
                right ? callback.getRightIcon() : callback.getLeftIcon();
        icon.setImageAlpha(1.0f, false, 0);
        // The circle swells from 0 to hintRadius over the first 300 ms and shrinks back over the
        // last 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, hintRadius, 0.0f);
        animator.setDuration(3 * RESET_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                icon.setCircleRadius((Float) animation.getAnimatedValue(), false, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                icon.setImageAlpha(0.5f, true, RESET_DURATION);
                onFinished.run();
            }
        });
        animator.start();
    }

    // How far the finger has moved towards the middle from the swiped icon.
    private float distance(float x) {
        // Positive towards the middle. Example: a down at x 100 on the left icon with the finger
        // now at 250 gives 150; for the right icon the sign flips.
        return swipedIcon == callback.getLeftIcon() ? x - downX : downX - x;
    }

    private void setSwipeAmount(float amount) {
        // Example: with triggerDistance 220 and amount 110, progress is 0.5, so image alpha is
        // 0.75 and preview alpha 0.5. Past 220 both stay at full while the radius keeps growing
        // with the finger.
        float progress = Math.min(1.0f, amount / triggerDistance);
        swipedIcon.setCircleRadius(amount, false, 0);
        swipedIcon.setImageAlpha(0.5f + 0.5f * progress, false, 0);
        View preview = previewOf(swipedIcon);
        if (preview != null) {
            preview.setVisibility(View.VISIBLE);
            preview.setAlpha(progress);
        }
    }

    private void endSwipe(boolean triggered) {
        KeyguardAffordanceView icon = swipedIcon;
        boolean wasSwiping = swiping;
        // State is cleared before the callbacks run, so they see no swipe in progress.
        swipedIcon = null;
        swiping = false;
        if (triggered) {
            boolean left = icon == callback.getLeftIcon();
            callback.onAffordanceTriggered(left ? TARGET_PHONE : TARGET_CAMERA);
            // After a trigger the icon snaps back without animation.
            resetAffordance(icon, 0.0f, 0.5f, false, false);
        } else {
            resetAffordance(icon, 0.0f, 0.5f, true, false);
            // A tap with no drag ends silently; only a swipe that had started is reported as
            // cancelled.
            if (wasSwiping) {
                callback.onAffordanceCancelled();
            }
        }
    }

    private View previewOf(KeyguardAffordanceView icon) {
        if (icon == callback.getLeftIcon()) {
            return callback.getLeftPreview();
        }
        return icon == callback.getRightIcon() ? callback.getRightPreview() : null;
    }

    private boolean isOnIcon(View icon, float x, float y) {
        if (icon == null || icon.getVisibility() != View.VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        icon.getLocationOnScreen(location);
        // The slop widens the hit box on every side. Example: an icon at x 40 and 96 wide, with a
        // slop of 16, accepts x from 24 to 152.
        return x >= location[0] - touchSlop && x <= location[0] + icon.getWidth() + touchSlop
                && y >= location[1] - touchSlop && y <= location[1] + icon.getHeight() + touchSlop;
    }
}
