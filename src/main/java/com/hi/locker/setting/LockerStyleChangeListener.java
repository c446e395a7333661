/*
 * Copies the chosen locker style into the default shared preferences under key_locker_style, where
 * LockerStyleClickListener reads it to pick the preview screen.
 */
package com.hi.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

final class LockerStyleChangeListener implements Preference.OnPreferenceChangeListener {
    final MainSettingActivity activity;

    LockerStyleChangeListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("key_locker_style", newValue.toString()).commit();
        // commit() writes synchronously, before the change is accepted by returning true.
        return true;
    }
}
