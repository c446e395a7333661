/*
 * Turns a broadcast into a pending app launch for the lock screen held in activity. It picks an
 * intent from the which_intent code or from the launcher entry of the notifyPkg app, and stores it
 * in the shared static LockUtils.launchIntent. With securityMode 0 it then starts that intent and
 * unlocks. Otherwise it shows the security layout and leaves the stored intent in place.
 */
package com.hi.locker;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.hi.locker.panel.PanelActiivity;
import com.hi.locker.util.LockUtils;

final class IntentLaunchReceiver extends BroadcastReceiver {
    final AndroidLStyleActivity activity;

    IntentLaunchReceiver(final AndroidLStyleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // A missing which_intent extra reads as 0, which sends control to the notifyPkg branch.
        // Codes outside 1 to 5 change nothing, so any intent stored earlier remains.
        final int which = intent.getIntExtra("which_intent", 0);
        final String notifyPkg = intent.getStringExtra("notifyPkg");
        if (which != 0) {
            switch (which) {
                case 1:
                    LockUtils.launchIntent = PanelActiivity.dialIntent();
                    break;
                case 2:
                    LockUtils.launchIntent = PanelActiivity.cameraIntent();
                    break;
                case 3:
                    LockUtils.launchIntent = AndroidLStyleActivity.getClockIntent(this.activity);
                    break;
                case 4:
                    LockUtils.launchIntent = AndroidLStyleActivity.getCalculatorIntent(this.activity);
                    break;
                case 5:
                    LockUtils.launchIntent = PanelActiivity.wirelessSettingsIntent();
                    break;
                default:
                    break;
            }
        } else if (notifyPkg != null) {
            try {
                // If the package has no launch intent, the chained addCategory throws. The catch
                // swallows it, and the stored intent stays as it was.
                LockUtils.launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(notifyPkg).addCategory(Intent.CATEGORY_DEFAULT);
            } catch (Exception e) {

            }
        }
        if (LockUtils.launchIntent != null) {
            // setFlags replaces every existing flag with NEW_TASK alone, so flags set by helpers
            // such as getCalculatorIntent are dropped.
            LockUtils.launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With no security mode the app opens at once. If startActivity throws
        // ActivityNotFoundException, the trace is printed and the lock screen is still dismissed.
        if (this.activity.securityMode == 0) {
            if (LockUtils.launchIntent != null) {
                try {
                    this.activity.startActivity(LockUtils.launchIntent);
                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
                this.activity.unlockAndFinish();
            }
        } else if (this.activity.securityLayout != null) {
            this.activity.securityLayout.setVisibility(View.VISIBLE);
        }
    }
}
