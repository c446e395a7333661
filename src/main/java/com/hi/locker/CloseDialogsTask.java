package com.hi.locker;

import android.content.Intent;

/**
 * Closes system dialogs, such as a pulled-down status bar, over the lock screen, then re-arms
 * the task so the next focus change posts it again.
 */
final class CloseDialogsTask implements Runnable {

    final BaseActivity activity;

    CloseDialogsTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        activity.rearmRefocus();
    }

}
