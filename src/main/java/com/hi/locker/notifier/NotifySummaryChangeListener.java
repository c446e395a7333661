/*
 * Updates titlePref's summary to the entry of notification_entries_list_preference at the chosen
 * index. newValue must be a decimal string within the array; for example, "2" shows entry 2.
 * Returning true lets the new value be stored.
 */
package com.hi.locker.notifier;

import android.preference.Preference;

import com.hi.locker.R;

final class NotifySummaryChangeListener implements Preference.OnPreferenceChangeListener {
    NotifySummaryChangeListener(NotificationSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.titlePref.setSummary(activity.getResources().getStringArray(R.array.notification_entries_list_preference)[Integer.parseInt((String) newValue)]);
        return true;
    }

    final NotificationSettingActivity activity;
}
