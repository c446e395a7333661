/*
 * Opens the system application-details screen for the package of the resolved activity it was
 * given, then dismisses the dialog that hosted the button. On API 9 and later it uses the standard
 * settings action with a package URI. On earlier releases it targets the settings app's details
 * activity by class name and passes the package under two extra keys.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.hi.locker.dialog.DismissableDialog;

final class AppDetailsClickListener implements View.OnClickListener {
    final BlockHomeActivity activity;
    private final DismissableDialog dialog;
    private final ResolveInfo info;

    AppDetailsClickListener(BlockHomeActivity activity, ResolveInfo info, DismissableDialog dialog) {
        this.activity = activity;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + info.activityInfo.packageName));
            } else {
                // Older platforms open the installed app details screen directly
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", info.activityInfo.packageName);
                intent.putExtra("pkg", info.activityInfo.packageName);
            }
            // Any exception from building or starting the intent is caught, so the dialog is still
            // dismissed below.
            activity.startActivity(intent);
        } catch (Exception e) {
        }
        dialog.dismiss();
    }
}
