/*
 * Opens the system security settings when the preference is tapped, but only while the activity's
 * keyguardSecure flag is set.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;
import android.provider.Settings;

final class DisableSystemLockClickListener implements
        Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    DisableSystemLockClickListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // If starting the settings screen throws, the exception is swallowed. The click still
        // counts as handled.
        try {
            if (activity.keyguardSecure) {
                final Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
        }
        return true;
    }
}
