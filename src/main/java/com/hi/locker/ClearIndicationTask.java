/*
 * Runnable that clears the activity's indication by showing an empty string.
 */
package com.hi.locker;

final class ClearIndicationTask implements Runnable {

    final AndroidLStyleActivity activity;

    ClearIndicationTask (AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.indicationText.showIndication("");
    }
}
