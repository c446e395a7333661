package com.hi.locker;

import android.animation.ValueAnimator;

/**
 * Each frame shrinks the clock by 0.01 while it is at or above minClockScale, so it can end up to 0.01
 * below it.
 */
final class BounceDownUpdater implements ValueAnimator.AnimatorUpdateListener {

    final AndroidLStyleActivity activity;

    BounceDownUpdater(AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator arg0) {
        if (activity.clockScale >= activity.minClockScale) {
            activity.clockScale -= 0.01f;
            AndroidLStyleActivity.updateScale(activity, activity.clockScale);
        }
    }
}
