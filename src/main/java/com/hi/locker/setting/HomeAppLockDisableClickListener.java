package com.hi.locker.setting;

import android.content.ComponentName;
import android.preference.Preference;

import com.hi.locker.AppLockHomeActivity;

final class HomeAppLockDisableClickListener implements Preference.OnPreferenceClickListener {
    final BlockHomeActivity activity;

    HomeAppLockDisableClickListener(BlockHomeActivity activity2) {
        activity = activity2;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
        if (!activity.handleHomeButtonPref.isChecked()) {
            return true;
        }
        activity.overrideHomeButtonPref.setChecked(false);
        activity.overrideHomeButtonPref.shouldCommit();
        // Disable the home activity without killing the app
        activity.getPackageManager().setComponentEnabledSetting(new ComponentName(activity.getPackageName(), AppLockHomeActivity.class.getName()), 2, 1);
        return true;
    }
}
