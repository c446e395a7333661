/*
 * Cancel button of the lock alarm dialog. It clears the pending-action flag, re-checks the screen
 * lock switch that LockServiceChangeListener unchecked, and dismisses the dialog.
 */
package com.hi.locker.setting;

import android.view.View;

import com.hi.locker.dialog.DismissableDialog;

final class MainSettingCancelListener implements View.OnClickListener {
    final MainSettingActivity activity;
    private final DismissableDialog dialog;

    MainSettingCancelListener(MainSettingActivity mainSettingActivity, DismissableDialog dismissableDialog) {
        activity = mainSettingActivity;
        dialog = dismissableDialog;
    }

    @Override
    public final void onClick(View view) {
        activity.actionPending = false;
        activity.screenLockPref.setChecked(true);
        dialog.dismiss();
    }
}
