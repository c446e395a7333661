/*
 * On each frame of the release animation, steps the scales toward 1.0: clockScale by +0.01 and
 * dateScale by +0.02 while each is at most 1.0, and bottomScale by −0.005 while it is at least
 * 1.0. A value can pass 1.0 by one step, for example dateScale going 0.99 to 1.01, and on the next
 * frame it is clamped. A clock above 1.0 is drawn at 1.0 while its field keeps the larger value.
 */
package com.hi.locker;

import android.animation.ValueAnimator;

final class SlideAnimUpdater implements ValueAnimator.AnimatorUpdateListener {

    final ActivityTouchListener owner;

    SlideAnimUpdater(ActivityTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (owner.activity.clockScale <= 1.0f) {
            owner.activity.clockScale += 0.01f;
            AndroidLStyleActivity.updateScale(owner.activity, owner.activity.clockScale);
        } else {
            AndroidLStyleActivity.updateScale(owner.activity, 1.f);
        }
        if (owner.activity.dateScale <= 1.0f) {
            owner.activity.dateScale += 0.02f;
            AndroidLStyleActivity.updateAlpha(owner.activity, owner.activity.dateScale);
        } else {
            AndroidLStyleActivity.updateAlpha(owner.activity, 1.f);
            owner.activity.dateScale = 1.0f;
        }
        if (owner.activity.bottomScale >= 1.f) {
            owner.activity.bottomScale -= 0.005f;
        }
    }

}
