/*
 * Keeps the 3D parallax checkbox premium-only. Clicks that leave it unchecked, or that come from a
 * premium user, pass through. Otherwise the upsell dialog opens and the box is unchecked again.
 */
package com.hi.locker.setting;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class Parallax3dClickListener implements Preference.OnPreferenceClickListener {
    final PremiumFeaturesActivity activity;

    Parallax3dClickListener(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!activity.parallaxPref.isChecked()) {
            return true;
        }
        if (PremiumFeaturesActivity.isPremium(activity)) {
            return true;
        }
        activity.showPremiumDialog();
        activity.parallaxPref.setChecked(false);
        // Besides clearing the box, the "enable_parallax_3d" key is written false so the stored
        // value matches it.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        edit.putBoolean("enable_parallax_3d", false);
        edit.commit();
        return true;
    }
}
