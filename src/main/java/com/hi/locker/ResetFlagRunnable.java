package com.hi.locker;

final class ResetFlagRunnable implements Runnable {
    final AndroidLStyleActivity activity;

    ResetFlagRunnable(final AndroidLStyleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.isUnlocking = false;
    }
}
