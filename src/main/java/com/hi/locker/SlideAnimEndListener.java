/*
 * When the release animation ends, sets clockScale, dateScale and bottomScale to exactly 1.0,
 * removing whatever overshoot the fixed steps of SlideAnimUpdater left.
 */
package com.hi.locker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SlideAnimEndListener extends AnimatorListenerAdapter {

    final ActivityTouchListener owner;

    SlideAnimEndListener (ActivityTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        owner.activity.clockScale = 1.0f;
        owner.activity.dateScale = 1.0f;
        owner.activity.bottomScale = 1.0f;
    }

}
