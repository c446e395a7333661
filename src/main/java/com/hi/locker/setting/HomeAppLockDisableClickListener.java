/*
 * When the handle-home-button preference is checked, this clears the override-home preference and
 * disables the app's home activity component, so the system stops offering it as a home screen.
 */
package com.hi.locker.setting;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.Preference;

import com.hi.locker.AppLockHomeActivity;

final class HomeAppLockDisableClickListener implements Preference.OnPreferenceClickListener {
    final BlockHomeActivity activity;

    HomeAppLockDisableClickListener(BlockHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // With the handle preference unchecked, the click only returns true and nothing changes.
        if (!activity.handleHomeButtonPref.isChecked()) {
            return true;
        }
        activity.overrideHomeButtonPref.setChecked(false);
        activity.overrideHomeButtonPref.shouldCommit();
        // Disable the home activity without killing the app
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity.getPackageName(), AppLockHomeActivity.class.getName()),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        return true;
    }
}
