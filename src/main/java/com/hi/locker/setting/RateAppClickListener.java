/*
 * Opens the app store page for this app's own package name when the preference is clicked, and
 * reports the click as handled.
 */
package com.hi.locker.setting;

import android.preference.Preference;

import com.hi.locker.util.LockUtils;

final class RateAppClickListener implements Preference.OnPreferenceClickListener {
    final AboutHelpSettingsActivity activity;

    RateAppClickListener(AboutHelpSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LockUtils.openStorePage(activity, activity.getPackageName());
        return true;
    }
}
