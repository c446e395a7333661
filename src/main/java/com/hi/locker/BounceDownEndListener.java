/*
 * Handles the end of the downward half of a two-step bounce. If the down animation ran to its end,
 * the up step starts with the same end action; if it was cancelled, the end action runs at once
 * and the up step is skipped.
 */
package com.hi.locker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class BounceDownEndListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel. Animator calls onAnimationEnd after a cancel too, so this flag is
     * what tells the two endings apart.
     */
    private boolean animationCancelled;
    private final Runnable endAction;
    final AndroidLStyleActivity activity;

    BounceDownEndListener(final AndroidLStyleActivity activity, final Runnable endAction) {
        super();
        this.activity = activity;
        this.endAction = endAction;
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        this.animationCancelled = true;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        if (this.animationCancelled) {
            this.endAction.run();
        } else {
            AndroidLStyleActivity.startBounceUp(this.activity, this.endAction);
        }
    }
}
