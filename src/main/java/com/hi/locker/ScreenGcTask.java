/*
 * Runnable that only asks the runtime for a garbage collection through System.gc.
 */
package com.hi.locker;

final class ScreenGcTask implements Runnable {

    final ScreenLockActivity activity;

    ScreenGcTask (ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        System.gc();
    }
}
