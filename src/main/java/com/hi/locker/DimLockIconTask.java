package com.hi.locker;

/**
 * Dims the lock icon again; posted 500 ms after a release without a drag.
 */
final class DimLockIconTask implements Runnable {

    final ActivityTouchListener owner;

    DimLockIconTask(ActivityTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AndroidLStyleActivity.updateLockIcon(owner.activity, false);
    }
}
