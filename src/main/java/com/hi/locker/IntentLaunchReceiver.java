package com.hi.locker;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hi.locker.panel.PanelActiivity;
import com.hi.locker.util.LockUtils;

final class IntentLaunchReceiver extends BroadcastReceiver {
    final AndroidLStyleActivity activity;

    IntentLaunchReceiver(final AndroidLStyleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intentData) {
        final int intentData2 = intentData.getIntExtra("which_intent", 0);
        final String s = intentData.getStringExtra("notifyPkg");
        if (intentData2 != 0) {
            switch (intentData2) {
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
        } else if (s != null) {
            try {
                LockUtils.launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(s).addCategory("android.intent.category.DEFAULT");
            } catch (Exception e) {

            }
        }
        if (LockUtils.launchIntent != null) {
            LockUtils.launchIntent.setFlags(268435456);
        }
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
            this.activity.securityLayout.setVisibility(0);
        }
    }
}
