/*
 * Applies a newly picked password mode as soon as the list value changes.
 */
package com.hi.locker.setting;

import android.preference.Preference;

final class PasswordModeChangeListener implements Preference.OnPreferenceChangeListener {
    final SecuritySettingsActivity activity;

    PasswordModeChangeListener(SecuritySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue arrives as text such as "2" and is parsed to 2; text that is not a number
        // throws NumberFormatException. Returning true lets the value be stored.
        activity.applyPasswordMode(Integer.parseInt(String.valueOf(newValue)), false);
        return true;
    }
}
