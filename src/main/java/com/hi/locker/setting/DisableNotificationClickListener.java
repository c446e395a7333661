/*
 * Shows a dialog, built from a custom layout, about disabling the lock notification. Its confirm
 * button is handled by OpenAppSettingsListener.
 */
package com.hi.locker.setting;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;

import com.hi.locker.R;

final class DisableNotificationClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    DisableNotificationClickListener(MainSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Any failure while inflating or showing the dialog is printed and swallowed, and the
        // click still counts as handled.
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.custom_dialog_disable_lock_notification, null);
            // This listener is passed to OpenAppSettingsListener instead of the activity, and that
            // class reaches the activity through this listener's activity field.
            new AlertDialog.Builder(activity)
                    .setView(view)
                    .setTitle(activity.getResources().getString(R.string.disable_lock_notification_title))
                    .setPositiveButton(activity.getResources().getString(R.string.disable_lock_notification_dialog_ok),
                            new OpenAppSettingsListener(this)).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }
}
