/*
 * Receives a broadcast that names an app to open from the lock screen and stores its intent in the
 * shared static LockUtils.launchIntent. With securityType 0 it starts that intent and unlocks.
 * With any other type it only shows the security layout and hides the glow pad, leaving
 * launchIntent set.
 */
package com.hi.locker;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hi.locker.panel.PanelActiivity;
import com.hi.locker.util.LockUtils;

final class LaunchReceiver extends BroadcastReceiver {

    final ScreenLockActivity activity;

    LaunchReceiver(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final int which;
        final String notifyPkg;
        // A missing which_intent extra reads as 0, the notifyPkg path. If notifyPkg is also
        // absent, launchIntent keeps its earlier value.
        which = intent.getIntExtra("which_intent", 0);
        notifyPkg = intent.getStringExtra("notifyPkg");
        switch (which) {
            case 1:
                // which_intent picks the target: 1 dialer, 2 camera, 3 clock, 4 calculator, 5 wireless
                // settings, 0 the app named by notifyPkg. Other values keep the current
                // launchIntent.
                LockUtils.launchIntent = PanelActiivity.dialIntent();
                break;
            case 2:
                LockUtils.launchIntent = PanelActiivity.cameraIntent();
                break;
            case 3:
                LockUtils.launchIntent = ScreenLockActivity.getClockIntent(activity);
                break;
            case 4:
                LockUtils.launchIntent = ScreenLockActivity.getCalculatorIntent(activity);
                break;
            case 5:
                LockUtils.launchIntent = PanelActiivity.wirelessSettingsIntent();
                break;
            case 0:
                if (notifyPkg != null) {
                    try {
                        // getLaunchIntentForPackage returns null for a package with no launch
                        // activity. The resulting exception from addCategory is swallowed, and
                        // launchIntent keeps its earlier value.
                        LockUtils.launchIntent = activity.getPackageManager()
                                .getLaunchIntentForPackage(notifyPkg)
                                .addCategory(Intent.CATEGORY_DEFAULT);
                    } catch (Exception e) {}
                }
                break;
        }

        if (LockUtils.launchIntent != null) {
            // setFlags replaces any flags already on the intent rather than adding to them.
            LockUtils.launchIntent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A failed start is only printed, so the screen still unlocks. With no intent at all,
        // nothing happens.
        if (activity.securityType == 0) {
            if (LockUtils.launchIntent != null) {
                try {
                    activity.startActivity(LockUtils.launchIntent);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
                activity.unlock();
            }
        } else {
            // Under a security type the intent is not started here. Only the security input is
            // brought up.
            if (activity.securityLayout != null)
                activity.securityLayout.setVisibility(View.VISIBLE);
            ScreenLockActivity.hideGlowPad(activity);
        }
    }
}
