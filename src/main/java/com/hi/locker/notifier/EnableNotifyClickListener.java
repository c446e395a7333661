/*
 * Click handler for a view that enables notifications. It opens the system access screen that fits
 * the API level and, in both branches, checks the preference and turns notification access on.
 */
package com.hi.locker.notifier;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

final class EnableNotifyClickListener implements View.OnClickListener {
    EnableNotifyClickListener(NotificationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // JELLY_BEAN_MR2 is API 18; below that, accessibility settings are opened instead of
        // listener settings.
        if (activity.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            activity.enablePref.setChecked(true);
            activity.setNotificationAccess(true);
        } else {
            activity.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            activity.enablePref.setChecked(true);
            activity.setNotificationAccess(true);
        }
    }

    final NotificationSettingActivity activity;
}
