package com.hi.locker.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ListenerStateReceiver extends BroadcastReceiver {
    ListenerStateReceiver(NotificationListenerAcc activity) {
        super();
        activity1 = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action would throw here.
        if (intent.getAction().equals("key_notification_preferences_listener"))
            activity1.loadSettings();
    }

    final NotificationListenerAcc activity1;
}
