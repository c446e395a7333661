/*
 * Runnable that clears the activity's isUnlocking flag, which lets touches reach affordanceHelper
 * again.
 */
package com.hi.locker;

final class ResetLockFlagTask implements Runnable {

    final AndroidLStyleActivity activity;

    ResetLockFlagTask(AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.isUnlocking = false;
    }
}
