/*
 * Click handler for the about/help screen that opens the store page for this app's own package,
 * read from the activity when clicked.
 */
package com.hi.locker.setting;

import android.preference.Preference;

import com.hi.locker.util.LockUtils;

final class AboutHelpRateListener implements Preference.OnPreferenceClickListener {
    final AboutHelpSettingsActivity activity;

    AboutHelpRateListener(AboutHelpSettingsActivity aboutHelpSettingsActivity) {
        activity = aboutHelpSettingsActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LockUtils.openStorePage(activity, activity.getPackageName());
        // Returning true marks the click as handled.
        return true;
    }
}
