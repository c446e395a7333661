/*
 * After the password dialog closes, this brings the password preference in line with the stored
 * password mode. Mode 1 enables the change-password preference and sets the summary to the second
 * entry. Any other mode sets the list's selected index to that mode.
 */
package com.hi.locker.setting;

import android.content.DialogInterface;

import com.hi.locker.R;
import com.hi.locker.util.LockUtils;

final class PasswordDialogDismissListener implements DialogInterface.OnDismissListener {
    final SecuritySettingsActivity activity;

    PasswordDialogDismissListener(SecuritySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (LockUtils.getPasswordMode(activity) == 1) {
            // changePasswordPreference is a static field and may be null, in which case the
            // summary is not updated either.
            if (SecuritySettingsActivity.changePasswordPreference != null) {
                SecuritySettingsActivity.changePasswordPreference.setEnabled(true);
                activity.passwordViewPreference.setSummary(activity.getResources().getStringArray(R.array.enable_password_entries)[1]);
            }
            return;
        }
        activity.passwordViewPreference.setValueIndex(LockUtils.getPasswordMode(activity.getApplicationContext()));
    }
}
