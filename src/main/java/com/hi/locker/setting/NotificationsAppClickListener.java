/*
 * Launches a fixed notifications package when it is installed, and otherwise opens that package's
 * store page.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;

import com.hi.locker.util.LockUtils;

final class NotificationsAppClickListener implements
        Preference.OnPreferenceClickListener {
    final MainSettingActivity activity;

    NotificationsAppClickListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final String pkgName = "com.kk.notifications";
        // MainSettingActivity.isPackageInstalled picks the branch, and the same package name is
        // used for both the launch and the store lookup.
        if (MainSettingActivity.isPackageInstalled(activity, pkgName)) {
            Intent resolveIntent = activity.getPackageManager().getLaunchIntentForPackage(pkgName);
            activity.startActivity(resolveIntent);
        } else {
            LockUtils.openStorePage(activity, pkgName);
        }
        return false;
    }
}
