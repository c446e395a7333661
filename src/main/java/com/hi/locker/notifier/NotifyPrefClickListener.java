/*
 * Reacts to taps on the enable-notification preference in NotificationSettingActivity. While the
 * activity is not enabled, a checked preference shows a dialog whose button runs
 * EnableDialogClickListener; once enabled, the checked state goes straight to
 * setNotificationAccess.
 */
package com.hi.locker.notifier;

import android.app.AlertDialog;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;

import com.hi.locker.R;

final class NotifyPrefClickListener implements Preference.OnPreferenceClickListener {

    NotifyPrefClickListener(final NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        if (!activity.enabled) {
            // Not enabled and unchecked: nothing happens.
            if (activity.enablePref.isChecked()) {
                try {
                    final LayoutInflater factory = LayoutInflater.from(activity);
                    final View inflate = factory.inflate(R.layout.custom_dialog_enable_notification, null);

                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    dialogBuilder.setView(inflate).setTitle(activity.getResources().getString(R.string.enable_notification_dialog_title))
                            .setPositiveButton(activity.getResources().getString(R.string.enable_notification_dialog_title),
                                    new EnableDialogClickListener(this)).show();
                } catch (final Exception e) {
                    // Inflation or dialog errors are printed, and the tap ends without a dialog.
                    e.printStackTrace();
                }
            }
        } else if (!activity.enablePref.isChecked()) {
            activity.setNotificationAccess(false);
        } else {
            activity.setNotificationAccess(true);
        }
        // Returning false leaves the preference's default click handling to run.
        return false;
    }

    final NotificationSettingActivity activity;
}
