package com.hi.locker;

import android.content.Intent;

/**
 * Closes system dialogs before unlocking the window, so they do not stay over what the unlock
 * shows.
 */
final class CloseDialogsTask implements Runnable {

    final BaseActivity activity;

    CloseDialogsTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        activity.unlockWindow();
    }

}
