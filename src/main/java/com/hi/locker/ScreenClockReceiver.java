/*
 * On any broadcast, refreshes the activity's time and date views from formatTime and formatDate,
 * skipping a view that is null. The intent itself is not read.
 */
package com.hi.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenClockReceiver extends BroadcastReceiver {

    final ScreenLockActivity activity;

    ScreenClockReceiver(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context arg0, Intent arg1) {
        if (activity.timeView != null)
            activity.timeView.setText(activity.formatTime());
        if(activity.dateView != null)
            activity.dateView.setText(activity.formatDate());
    }
}
