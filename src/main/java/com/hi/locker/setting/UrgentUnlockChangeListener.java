/*
 * Updates the urgent-unlock list preference's summary to the label for the chosen value, which is
 * parsed as an index into the urgent_unlock_entries array.
 */
package com.hi.locker.setting;

import android.preference.ListPreference;
import android.preference.Preference;

import com.hi.locker.R;

final class UrgentUnlockChangeListener implements Preference.OnPreferenceChangeListener {
    final SecuritySettingsActivity activity;
    private final ListPreference preference;

    UrgentUnlockChangeListener(SecuritySettingsActivity activity, ListPreference pref) {
        this.activity = activity;
        preference = pref;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Object obj) {
        // Example: a new value of "2" shows the third entry, and returning true accepts the
        // change.
        preference.setSummary(activity.getResources().getStringArray(R.array.urgent_unlock_entries)[Integer.parseInt(obj.toString())]);
        return true;
    }
}
