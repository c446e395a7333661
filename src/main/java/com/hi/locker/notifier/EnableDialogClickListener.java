package com.hi.locker.notifier;

import android.content.DialogInterface;
import android.content.Intent;

final class EnableDialogClickListener implements DialogInterface.OnClickListener {
    EnableDialogClickListener(NotifyPrefClickListener listener) {
        owner = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.enablePref.setChecked(true);
        owner.activity.setNotificationAccess(true);
        // API 18 added the notification listener settings screen; older versions use accessibility
        // settings instead.
        if (owner.activity.sdkVersion >= 18) {
            owner.activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        } else {
            owner.activity.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
        }
    }

    final NotifyPrefClickListener owner;
}
