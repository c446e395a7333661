package com.hi.locker.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.hi.locker.AppLockHomeActivity;
import com.hi.locker.dialog.DismissableDialog;

final class HomeSelectClickListener implements View.OnClickListener {
    final BlockHomeActivity activity;
    private final DismissableDialog dialog;

    HomeSelectClickListener(BlockHomeActivity activity2, DismissableDialog dialog2) {
        activity = activity2;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View view) {
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity.getPackageName(), AppLockHomeActivity.class.getName()), 1, 1);
        Intent i = new Intent();
        i.setAction("android.intent.action.MAIN");
        i.addCategory("android.intent.category.HOME");
        i.addFlags(329252864);
        activity.startActivity(i);
        activity.overrideHomeButtonPref.setChecked(true);
        activity.overrideHomeButtonPref.shouldCommit();
        activity.rememberCurrentLauncher();
        dialog.dismiss();
    }
}
