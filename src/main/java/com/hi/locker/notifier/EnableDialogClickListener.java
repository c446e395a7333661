/*
 * Handles the button of the enable-notification dialog: it marks the preference checked, turns
 * notification access on in the activity, then opens the system screen where access is granted.
 */
package com.hi.locker.notifier;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

final class EnableDialogClickListener implements DialogInterface.OnClickListener {
    EnableDialogClickListener(NotifyPrefClickListener listener) {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.enablePref.setChecked(true);
        owner.activity.setNotificationAccess(true);
        // At API 18 and above the notification listener settings open; older versions get
        // accessibility settings instead.
        if (owner.activity.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            owner.activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        } else {
            owner.activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        }
    }

    final NotifyPrefClickListener owner;
}
