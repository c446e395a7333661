package com.hi.locker.setting;

import android.preference.Preference;

import com.hi.locker.util.LockUtils;

final class DefaultLockClickListener implements Preference.OnPreferenceClickListener {
    final SecuritySettingsActivity activity;

    DefaultLockClickListener(SecuritySettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.applyPasswordMode(LockUtils.getPasswordMode(activity.getApplicationContext()), true);
        return true;
    }
}
