/*
 * Receiver owned by NotificationListenerAcc that calls the service's loadSettings whenever an
 * intent with action key_notification_preferences_listener arrives; any other action is ignored.
 */
package com.hi.locker.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ListenerStateReceiver extends BroadcastReceiver {
    ListenerStateReceiver(NotificationListenerAcc service) {
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("key_notification_preferences_listener"))
            service.loadSettings();
    }

    final NotificationListenerAcc service;
}
