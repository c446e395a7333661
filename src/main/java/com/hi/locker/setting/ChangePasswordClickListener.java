/*
 * Opens the setup of the password mode already stored when the change-password preference is
 * tapped.
 */
package com.hi.locker.setting;

import android.preference.Preference;

import com.hi.locker.util.LockUtils;

final class ChangePasswordClickListener implements Preference.OnPreferenceClickListener {
    final SecuritySettingsActivity activity;

    ChangePasswordClickListener(SecuritySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The stored mode is passed with true, while PasswordModeChangeListener passes a newly
        // picked mode with false.
        activity.applyPasswordMode(LockUtils.getPasswordMode(activity.getApplicationContext()), true);
        return true;
    }
}
