/*
 * Opens an email composer addressed to support, with an empty body and a subject built from a
 * string resource formatted with the app's version name. The click is always reported as handled.
 */
package com.hi.locker.setting;

import android.preference.Preference;

import com.hi.locker.R;
import com.hi.locker.util.LockUtils;

final class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    final AboutHelpSettingsActivity activity;

    FeedbackClickListener(AboutHelpSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LockUtils.sendEmail(activity, "contact@support.example", activity.getString(R.string.email_feedback_title, LockUtils.getVersionName(activity)), "");
        return true;
    }
}
