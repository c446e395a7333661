/*
 * Finishes the upward half of the bounce: it runs the end action and then puts the activity's
 * clockScale back to 1.
 */
package com.hi.locker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BounceUpEndListener extends AnimatorListenerAdapter {
    private final Runnable endAction;
    final AndroidLStyleActivity activity;

    BounceUpEndListener(final AndroidLStyleActivity activity,
                       final Runnable endAction) {
        super();
        this.activity = activity;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Animator calls this on cancel as well as on a normal end, so clockScale is reset either
        // way.
        this.endAction.run();
        this.activity.clockScale = 1.0f;
    }
}
