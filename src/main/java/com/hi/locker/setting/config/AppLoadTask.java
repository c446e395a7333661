/*
 * Loads the list of targets for ChoseAppActivity. Before the background work starts, the four
 * fixed targets are added to the activity's list on the UI thread. Launcher activities are then
 * gathered into a private list off the UI thread. When that finishes, they are sorted, appended
 * after the fixed targets and the adapter is refreshed.
 */
package com.hi.locker.setting.config;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.hi.locker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class AppLoadTask extends AsyncTask {

    private ArrayList apps;
    private final ChoseAppActivity activity;

    /**
     * Runs on a worker thread; the result is always 0 and is only passed on to onPostExecute.
     */
    protected final Object doInBackground(Object x[]) {
        return loadLaunchableApps();
    }

    protected final void onPostExecute(Object i) {
        onPostExecute((Integer) i);
    }

    private void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // Only the app entries are sorted, so the four fixed targets stay first in their own
        // order.
        Collections.sort(apps);
        activity.apps.addAll(apps);
        activity.adapter.notifyDataSetChanged();
        // Set even when the query failed and nothing was added, so Done becomes usable either way.
        activity.appsLoaded = true;
    }

    AppLoadTask(ChoseAppActivity activity) {
        this.activity = activity;
        apps = new ArrayList();
    }

    /**
     * Runs on the UI thread inside execute(), so the fixed targets are in activity.apps before the
     * activity creates its adapter.
     */
    protected final void onPreExecute() {
        super.onPreExecute();
        AppEntry lockItem = new AppEntry(1, "LOCK", "LOCK", activity.getString(R.string.description_target_unlock));
        AppEntry searchItem = new AppEntry(2, "SEARCH", "SEARCH", activity.getString(R.string.description_target_assist_generic));
        AppEntry cameraItem = new AppEntry(3, "CAMERA", "CAMERA", activity.getString(R.string.description_target_camera));
        AppEntry nullItem = new AppEntry(0, "NULL", "NULL", "NULL");
        activity.apps.add(lockItem);
        activity.apps.add(searchItem);
        activity.apps.add(cameraItem);
        activity.apps.add(nullItem);
        // Clears entries gathered by any earlier run of this task.
        apps.clear();
    }

    private Integer loadLaunchableApps() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List resolveInfos = null;
        PackageManager packageManager = null;
        try {
            packageManager = activity.getPackageManager();
            resolveInfos = packageManager.queryIntentActivities(intent, 0);
        } catch (Exception e) {
        }

        // A failed query leaves the private list empty, so only the fixed targets are shown.
        if (packageManager == null || resolveInfos == null) {
            return 0;
        }
        int total = resolveInfos.size();

        for (int i = 0; i < total; i++) {
            publishProgress(new Integer[]{Integer.valueOf(i)});
            ResolveInfo info = (ResolveInfo) resolveInfos.get(i);
            String packageName = info.activityInfo.packageName;
            String activityName = info.activityInfo.name;
            String label = info.activityInfo.loadLabel(packageManager).toString();
            // Launcher activities get type 4, which makes AppListAdapter load their real icons.
            AppEntry entry = new AppEntry(4, packageName, activityName, label);
            apps.add(entry);
        }

        return 0;
    }
}
