/*
 * Makes the app a candidate home screen. It enables its home activity component, fires a home
 * intent so the system can show its launcher choice, marks the override preference checked,
 * records the current launcher and closes the dialog.
 */
package com.hi.locker.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.hi.locker.AppLockHomeActivity;
import com.hi.locker.dialog.DismissableDialog;

final class HomeSelectClickListener implements View.OnClickListener {
    final BlockHomeActivity activity;
    private final DismissableDialog dialog;

    HomeSelectClickListener(BlockHomeActivity activity, DismissableDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The component has to be enabled before the home intent is sent, because a disabled
        // activity is not resolved as a home candidate.
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity.getPackageName(), AppLockHomeActivity.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        // These flags start the home intent in its own task and keep it out of the recent-apps
        // list.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_FORWARD_RESULT
                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        activity.startActivity(i);
        activity.overrideHomeButtonPref.setChecked(true);
        activity.overrideHomeButtonPref.shouldCommit();
        activity.rememberCurrentLauncher();
        dialog.dismiss();
    }
}
