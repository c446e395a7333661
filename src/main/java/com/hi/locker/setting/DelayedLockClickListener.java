/*
 * Keeps the delayed-lock list preference premium-only. For a non-premium user it resets the stored
 * "delayed_lock" value to "0", dismisses the list's dialog and shows the premium upsell dialog.
 */
package com.hi.locker.setting;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class DelayedLockClickListener implements Preference.OnPreferenceClickListener {
    final PremiumFeaturesActivity activity;
    private final ListPreference preference;

    DelayedLockClickListener(PremiumFeaturesActivity activity, ListPreference pref) {
        this.activity = activity;
        preference = pref;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        if (!PremiumFeaturesActivity.isPremium(activity)) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("delayed_lock", "0").commit();
            preference.getDialog().dismiss();
            activity.showPremiumDialog();
        }
        // Premium users skip the block above, and the click is reported as handled in both cases.
        return true;
    }
}
