/*
 * Opens PremiumFeaturesActivity when the premium preference is clicked. Returning false leaves the
 * click unhandled for the preference framework.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;

final class PremiumClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    PremiumClickListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent intent = new Intent(activity, PremiumFeaturesActivity.class);
        activity.startActivity(intent);
        return false;
    }
}
