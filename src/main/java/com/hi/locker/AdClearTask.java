package com.hi.locker;

/**
 * Clears the indication text by showing an empty string.
 */
final class AdClearTask implements Runnable {

    final AndroidLStyleActivity activity;

    AdClearTask (AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.indicationText.showIndication("");
    }
}
