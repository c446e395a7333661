/*
 * When a non-premium user clicks, the list preference's dialog is dismissed and the premium dialog
 * is shown.
 */
package com.hi.locker.setting;

import android.preference.ListPreference;
import android.preference.Preference;

final class UnlockAnimClickListener implements Preference.OnPreferenceClickListener {
    final PremiumFeaturesActivity activity;
    private final ListPreference preference;

    UnlockAnimClickListener(PremiumFeaturesActivity activity, ListPreference pref) {
        this.activity = activity;
        preference = pref;
    }

    @Override
    public final boolean onPreferenceClick(Preference clickedPreference) {
        if (!PremiumFeaturesActivity.isPremium(activity)) {
            // Any exception from the dismiss or the premium dialog is ignored.
            try {
                preference.getDialog().dismiss();
                activity.showPremiumDialog();
            } catch (Exception e) {
            }
        }
        // Returning false lets the preference's own click handling run too.
        return false;
    }
}
