/*
 * Sets the unlock animation list's summary to the entry at the newly chosen index.
 */
package com.hi.locker.setting;

import android.preference.ListPreference;
import android.preference.Preference;

import com.hi.locker.R;

final class UnlockAnimChangeListener implements Preference.OnPreferenceChangeListener {
    final PremiumFeaturesActivity activity;
    private final ListPreference preference;

    UnlockAnimChangeListener(PremiumFeaturesActivity premiumFeaturesActivity, ListPreference listPreference) {
        activity = premiumFeaturesActivity;
        preference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changedPreference, Object newValue) {
        // The new value must be a numeric String that indexes unlock_anim_entries; for example,
        // "2" shows the third entry. Returning true lets the list keep the value.
        final int action = Integer.parseInt((String) newValue);
        preference.setSummary(activity.getResources()
                .getStringArray(R.array.unlock_anim_entries)[action]);
        return true;
    }
}
