/*
 * Later button of the rating prompt. It stores 5 under key_later_counts in the default preferences
 * and dismisses the dialog.
 */
package com.hi.locker.setting;

import android.preference.PreferenceManager;
import android.view.View;

import com.hi.locker.dialog.DismissableDialog;

final class RemindLaterListener implements View.OnClickListener {
    final MainSettingActivity activity;
    private final DismissableDialog dialog;

    RemindLaterListener(MainSettingActivity mainSettingActivity, DismissableDialog dismissableDialog) {
        activity = mainSettingActivity;
        dialog = dismissableDialog;
    }

    @Override
    public final void onClick(View v) {
        // The count is set to 5 rather than added to, so repeated presses store the same value.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("key_later_counts", 5).commit();
        dialog.dismiss();
    }
}
