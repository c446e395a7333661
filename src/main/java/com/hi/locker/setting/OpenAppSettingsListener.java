/*
 * Confirm button of the disable-notification dialog. It opens the system app details settings page
 * for this app, addressed by a package: URI built from the application's own package name.
 */
package com.hi.locker.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

final class OpenAppSettingsListener implements
        DialogInterface.OnClickListener {
    final DisableNotificationClickListener parent;

    OpenAppSettingsListener(DisableNotificationClickListener disableNotificationClickListener) {
        parent = disableNotificationClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + parent.activity.getApplicationContext().getApplicationInfo().packageName));
        // If starting the settings page throws, the exception is logged at verbose level and the
        // click does nothing more.
        try {
            parent.activity.startActivity(intent);
        } catch (Exception e) {
            Log.v("lhj", e.toString());
        }
    }
}
