package com.hi.locker.setting;

import android.preference.Preference;

final class PasswordModeChangeListener implements Preference.OnPreferenceChangeListener {
    final SecuritySettingsActivity activity;

    PasswordModeChangeListener(SecuritySettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public final boolean onPreferenceChange(Preference arg0, Object arg1) {
        activity.applyPasswordMode(Integer.parseInt(String.valueOf(arg1)), false);
        return true;
    }
}
