/*
 * Runnable that only asks the runtime for a garbage collection through System.gc.
 */
package com.hi.locker;

final class GcTask implements Runnable {

    final AndroidLStyleActivity activity;

    GcTask (AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        System.gc();
    }
}
