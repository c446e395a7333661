/*
 * Opens ChoseAppsActivity in a new task when its preference is tapped, using the settings activity
 * as the launching context.
 */
package com.hi.locker.notifier;

import android.content.Intent;
import android.preference.Preference;

final class ChooseAppsClickListener implements Preference.OnPreferenceClickListener {
    ChooseAppsClickListener(NotificationSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        activity.startActivity(new Intent(activity, ChoseAppsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Returning false leaves the preference's own click handling in place.
        return false;
    }

    final NotificationSettingActivity activity;
}
