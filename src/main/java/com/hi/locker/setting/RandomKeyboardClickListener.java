/*
 * Keeps the random-keyboard checkbox premium-only. Unchecked clicks and premium users pass
 * through, while a non-premium user who checks it gets the upsell dialog and the box is unchecked
 * again.
 */
package com.hi.locker.setting;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class RandomKeyboardClickListener implements Preference.OnPreferenceClickListener {
    final PremiumFeaturesActivity activity;

    RandomKeyboardClickListener(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!activity.randomKeyboardPref.isChecked()) {
            return true;
        }
        if (PremiumFeaturesActivity.isPremium(activity)) {
            return true;
        }
        activity.showPremiumDialog();
        activity.randomKeyboardPref.setChecked(false);
        // The "random_keyboard" key is written false as well as the box being cleared, so this
        // path leaves the stored setting off.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.putBoolean("random_keyboard", false);
        edit.commit();
        return true;
    }
}
