/*
 * Loads the launchable apps for ChoseAppsActivity off the UI thread, then fills its list.
 * doInBackground reads the saved selection and builds one AppInfo per activity from
 * LockUtils.getAppActivities. onPostExecute, back on the UI thread, closes the progress dialog,
 * calls loadSelection, sorts with AppComparator and sets a new AppListAdapter on the list view.
 */
package com.hi.locker.notifier;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.hi.locker.util.LockUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LoadAppsTask extends AsyncTask {
    LoadAppsTask(final ChoseAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(final Object... params) {
        // MODE_MULTI_PROCESS rereads the stored app selection from disk instead of a cached copy.
        activity.savedPackages = activity.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_notification_chose_apps", null);
        if (activity.savedPackages == null || activity.savedPackages.equals("")) {
            // no selection stored yet
            activity.enableCheckAll();
        }
        // A fresh list replaces any earlier one, so running the task again does not duplicate
        // entries.
        activity.appInfos = new ArrayList<AppInfo>();
        final List<ResolveInfo> resolveInfos = LockUtils.getAppActivities(activity);
        for (final ResolveInfo info : resolveInfos) {
            final AppInfo appInfo = new AppInfo();
            appInfo.component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            appInfo.icon = info.loadIcon(activity.getPackageManager());
            // The label is turned into a String here because the comparator trims and collates it.
            appInfo.label = info.loadLabel(activity.getPackageManager()).toString();
            activity.appInfos.add(appInfo);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        super.onPostExecute(result);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // loadSelection runs before the sort; the sort's comparator reads the activity's
        // selectedPackages to put selected apps first.
        activity.loadSelection();
        Collections.sort(activity.appInfos, new AppComparator(this));
        activity.adapter = new AppListAdapter(activity);
        activity.listView.setAdapter(activity.adapter);
    }

    final ChoseAppsActivity activity;
}
