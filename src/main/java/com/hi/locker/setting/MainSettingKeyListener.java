/*
 * Dialog key listener that re-checks the screen lock switch and clears the pending flag when back
 * is pressed while an action is pending.
 */
package com.hi.locker.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainSettingKeyListener implements DialogInterface.OnKeyListener {
    final MainSettingActivity activity;

    MainSettingKeyListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (activity.actionPending && keyCode == KeyEvent.KEYCODE_BACK) {
            activity.actionPending = false;
            activity.screenLockPref.setChecked(true);
        }
        // Returns false so the dialog still processes the key itself.
        return false;
    }
}
