/*
 * Each frame grows the activity's clockScale by 0.01 while it is at most 1.0 and applies it
 * through updateScale, so it can end up to 0.01 above 1.0.
 */
package com.hi.locker;

import android.animation.ValueAnimator;

final class BounceUpUpdater implements ValueAnimator.AnimatorUpdateListener {

    final AndroidLStyleActivity activity;

    BounceUpUpdater(AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator arg0) {
        if (activity.clockScale <= 1.0f) {
            activity.clockScale += 0.01f;
            AndroidLStyleActivity.updateScale(activity, activity.clockScale);
        }
    }
}
