/*
 * Opens the notification settings screen for premium users and shows the premium upsell dialog to
 * everyone else.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.hi.locker.notifier.NotificationSettingActivity;

final class NotificationSettingClickListener implements Preference.OnPreferenceClickListener {
    final PremiumFeaturesActivity activity;

    NotificationSettingClickListener(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The result is true only on the upsell path; after starting the settings screen it
        // returns false, reporting the click as not consumed.
        boolean handled = false;
        if (!PremiumFeaturesActivity.isPremium(activity)) {
            activity.showPremiumDialog();
            handled = true;
        } else {
            activity.startActivity(new Intent(activity, NotificationSettingActivity.class));
        }
        return handled;
    }
}
