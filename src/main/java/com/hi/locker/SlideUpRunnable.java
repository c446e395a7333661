/*
 * Runnable that moves the activity's bottom-area indication view back to bottomAreaStartY over 450
 * ms, using the activity's unlockInterpolator.
 */
package com.hi.locker;

final class SlideUpRunnable implements Runnable {
    final AndroidLStyleActivity activity;

    SlideUpRunnable(final AndroidLStyleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.bottomArea.getIndicationView().animate().y(this.activity.bottomAreaStartY)
                .setDuration(450L).setInterpolator(this.activity.unlockInterpolator).start();
    }
}
