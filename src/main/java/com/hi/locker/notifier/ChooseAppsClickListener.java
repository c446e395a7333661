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
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
        activity.startActivity((new Intent(activity, ChoseAppsActivity.class)).setFlags(0x10000000));
        return false;
    }

    final NotificationSettingActivity activity;
}
