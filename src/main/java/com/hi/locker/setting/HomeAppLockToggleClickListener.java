/*
 * Turns off the home-button override. If the override preference is checked, both home preferences
 * are unchecked and the activity checks the home launcher again. Otherwise the app's home activity
 * component is disabled without killing the process.
 */
package com.hi.locker.setting;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.hi.locker.AppLockHomeActivity;

final class HomeAppLockToggleClickListener implements Preference.OnPreferenceClickListener {
    final BlockHomeActivity activity;

    HomeAppLockToggleClickListener(BlockHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // checkHomeLauncher runs only after both preferences have been set unchecked.
        if (activity.overrideHomeButtonPref.isChecked()) {
            activity.handleHomeButtonPref.setChecked(false);
            activity.handleHomeButtonPref.shouldCommit();
            activity.overrideHomeButtonPref.setChecked(false);
            activity.overrideHomeButtonPref.shouldCommit();
            activity.checkHomeLauncher();
        } else {
            activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity.getPackageName(), AppLockHomeActivity.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
        return true;
    }
}
