/*
 * Clears the activity's isUnlocking flag when the release animation ends, so ActivityTouchListener
 * forwards touches to affordanceHelper again. A cancelled animator also reaches onAnimationEnd,
 * while start, repeat and cancel do nothing here.
 */
package com.hi.locker;

import android.animation.Animator;

final class UnlockAnimListener implements Animator.AnimatorListener {

    final ActivityTouchListener owner;

    UnlockAnimListener(ActivityTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(Animator arg0) {
    }

    @Override
    public final void onAnimationRepeat(Animator arg0) {
    }

    @Override
    public final void onAnimationEnd(Animator arg0) {
        owner.activity.isUnlocking = false;
    }

    @Override
    public final void onAnimationCancel(Animator arg0) {
    }

}
