/*
 * Rate button of the rating prompt. It opens this app's store page, stores key_already_rate as
 * true in the default preferences, then dismisses the dialog.
 */
package com.hi.locker.setting;

import android.preference.PreferenceManager;
import android.view.View;

import com.hi.locker.dialog.DismissableDialog;
import com.hi.locker.util.LockUtils;

final class RateAppListener implements View.OnClickListener {
    final MainSettingActivity activity;
    private final DismissableDialog dialog;

    RateAppListener(MainSettingActivity mainSettingActivity, DismissableDialog dismissableDialog) {
        activity = mainSettingActivity;
        dialog = dismissableDialog;
    }

    @Override
    public final void onClick(View view) {
        LockUtils.openStorePage(activity, activity.getPackageName());
        // commit() writes synchronously, so the flag is saved before the dialog closes.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_already_rate", true).commit();
        dialog.dismiss();
    }
}
