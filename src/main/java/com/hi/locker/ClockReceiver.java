/*
 * On any broadcast, refreshes the activity's low clock and date views from getTimeText and
 * getDateText, skipping a view that is null. The intent itself is not read.
 */
package com.hi.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ClockReceiver extends BroadcastReceiver {

    final AndroidLStyleActivity activity;
    
    ClockReceiver(AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context arg0, Intent arg1) {
        if (activity.lowClockText != null)
            activity.lowClockText.setText(activity.getTimeText());
        if(activity.lowDateText != null)
            activity.lowDateText.setText(activity.getDateText());
    }
}
