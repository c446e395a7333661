package com.hi.locker;

/**
 * Turns the motion trigger off; posted 500 ms after a release without a drag.
 */
final class DelayedRelockTask implements Runnable {

    final ActivityTouchListener owner;

    DelayedRelockTask(ActivityTouchListener myself) {
        owner = myself;
    }

    @Override
    public final void run() {
        AndroidLStyleActivity.updateLockIcon(owner.activity, false);
    }
}
