/*
 * Opens a preview of the lock screen that matches the stored locker style.
 */
package com.hi.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.ScreenLockActivity;

final class LockerStyleClickListener implements Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    LockerStyleClickListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Falls back to android_l when no style is saved. Only an exact "normal" picks
        // ScreenLockActivity; any other value opens AndroidLStyleActivity.
        final String style = PreferenceManager.getDefaultSharedPreferences(activity).
                getString("key_locker_style", "android_l");
        if (style.equals("normal")) {
            ScreenLockActivity.startLockScreen(activity);
        } else {
            AndroidLStyleActivity.startLockScreen(activity);
        }
        // Returns false, so the click is not reported as handled.
        return false;
    }
}
