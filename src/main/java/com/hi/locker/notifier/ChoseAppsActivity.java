/*
 * Lets the user choose which apps' notifications are captured, by package name. onCreate starts
 * LoadAppsTask, which reads the saved ';'-separated list from the "sp_lock" preferences into
 * selectedPackages, collects and sorts the launcher activities, and then builds the AppListAdapter
 * on the main thread. Row taps, the check-all menu item and the done/cancel buttons all act on the
 * same selectedPackages list. The adapter reads that list through isSelected on every bind. Done
 * writes the list back under "key_notification_chose_apps", the key NotificationListenerAcc reads
 * to filter events; cancel leaves the stored value unchanged.
 */
package com.hi.locker.notifier;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hi.locker.R;
import com.hi.locker.util.LockUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChoseAppsActivity extends Activity {
    ListView listView;
    /**
     * Holds package names, not activity names, so every activity of one package shares a single
     * checked state. ItemClick, loadSelection and setAllSelected change it; saveSelection persists
     * it.
     */
    ArrayList<String> selectedPackages = new ArrayList<>();
    /**
     * Stays null until LoadAppsTask finishes, which is why AppListAdapter and setAllSelected check
     * it for null.
     */
    ArrayList<AppInfo> appInfos;
    /**
     * CheckAllMenuListener passes this value to setAllSelected, and each call flips it so the next
     * tap does the opposite. It starts false, so unless enableCheckAll has run, the first tap
     * clears the selection and the second selects everything.
     */
    boolean allChecked;
    private LinearLayout buttonLayout;

    String savedPackages;

    ProgressDialog progressDialog;
    AppListAdapter adapter;

    Drawable defaultIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applist_activity);
        // The task is started before progressDialog is assigned, but onPostExecute runs on the
        // main thread only after onCreate returns, so the dialog exists by the time it is
        // dismissed.
        new LoadAppsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
        progressDialog = new ProgressDialog(this);// Loading themes
        progressDialog.setMessage(getResources().getString(
                R.string.theme_loading));
        progressDialog.show();

        defaultIcon = null;
        listView = (ListView) findViewById(R.id.appList);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        // setup action bar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(
                    R.string.notification_choose_app));
            actionBar.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.preference_title_bg));
        }

        // Done saves the selection and finishes; cancel finishes with RESULT_CANCELED without
        // saving.
        buttonLayout.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.done)).setOnClickListener(new DoneClickListener(this));
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(this));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item has no id, so its click is handled only by the listener attached below, not by
        // onOptionsItemSelected.
        MenuItem item = menu
                .add(getString(R.string.notification_choose_app_check_all));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setOnMenuItemClickListener(new CheckAllMenuListener(this));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Sets the flag read by the check-all menu item.
     */
    void enableCheckAll() {
        allChecked = true;
    }

    /**
     * Selects or clears every app and updates the check boxes.
     *
     * @param selected true to select all apps
     */
    void setAllSelected(boolean selected) {
        // With true, every loaded app's package is added, so a package with several launcher
        // activities is listed more than once. With false, the list is cleared. The on-screen rows
        // are redrawn by notifyDataSetChanged, which rebinds each row through isSelected. Before
        // loading finishes, adapter is null and only the list and the flag change.
        if (selected) {
            allChecked = false;
            selectedPackages.clear();
            if (appInfos != null) {
                for (AppInfo appInfo : appInfos) {
                    selectedPackages.add(appInfo.component.getPackageName());
                }
            }
        } else {
            allChecked = true;
            selectedPackages.clear();
        }
        if (adapter != null) {
            int count = adapter.getCount();
            for (int i = 0; i < count; i++) {
                ((CheckBox) adapter.getView(i, null, null).findViewById(R.id.mark)).setChecked(selected);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the selection from the saved, ';'-separated package list.
     */
    void loadSelection() {
        // The stored format comes from saveSelection ("a;b;") or from the service's default
        // (";a;b"). String.split drops trailing empty pieces but keeps a leading one, so ";a;b"
        // yields "", "a", "b" and an empty name is added. A null value leaves the selection empty.
        selectedPackages.clear();
        if (savedPackages != null) {
            String[] packages = savedPackages.split(";");
            for (int i = 0; i < packages.length; i++) {
                selectedPackages.add(packages[i]);
            }
        }
    }

    /**
     * load apps class.
     */
    class LoadAppsTask extends
            AsyncTask<Integer, ArrayList<AppInfo>, ArrayList<AppInfo>> {

        @Override
        protected ArrayList<AppInfo> doInBackground(Integer... params) {
            // This runs on a worker thread and fills selectedPackages before the adapter is
            // created, so the first bind already shows the saved state.
            savedPackages = getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS)
                    .getString("key_notification_chose_apps", null);
            loadSelection();
            ArrayList<AppInfo> apps = new ArrayList<>();
            List<ResolveInfo> availableActivities = LockUtils.getAppActivities(ChoseAppsActivity.this);
            for (ResolveInfo ri : availableActivities) {
                AppInfo appInfo = new AppInfo();
                // Rows are keyed by package and activity class, but selection uses only the
                // package part.
                appInfo.component = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                appInfo.label = ri.loadLabel(getPackageManager()).toString();
                appInfo.icon = ri.loadIcon(getPackageManager());
                apps.add(appInfo);
            }

            // Sorts by label with String.compareTo, which is case-sensitive: "Zoo" sorts before
            // "apple".
            Collections.sort(apps, new Comparator<AppInfo>() {
                public int compare(AppInfo o1, AppInfo o2) {
                    if (o1.label != null) {
                        return o1.label.compareTo(o2.label);
                    } else {
                        return -1;
                    }
                }
            });

            return apps;
        }

        @Override
        protected void onPostExecute(ArrayList<AppInfo> result) {
            // Runs on the main thread; the adapter is created only here, after appInfos is set, so
            // getCount never sees a partial list.
            appInfos = result;
            progressDialog.dismiss();
            progressDialog = null;
            adapter = new AppListAdapter(ChoseAppsActivity.this);
            listView.setAdapter(adapter);
        }

    }

    /**
     * save pref.
     */
    protected final void saveSelection() {
        // Each non-null name is written followed by ';', so ["a", "b"] becomes "a;b;", and
        // loadSelection reads it back as the same two names. An empty selection stores "". commit
        // writes synchronously, so the value is stored before DoneClickListener calls finish.
        if (selectedPackages == null) {
            setResult(RESULT_CANCELED);
        } else {
            StringBuffer sb = new StringBuffer();
            for (String packageName : selectedPackages) {
                if (packageName != null) {
                    sb.append(packageName).append(";");
                }
            }
            this.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit()
                    .putString("key_notification_chose_apps", sb.toString())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        savedPackages = null;
        if (appInfos != null) {
            appInfos.clear();
        }
        appInfos = null;
        defaultIcon = null;
        // The picker has its own process, ended when the user leaves it; a configuration change
        // makes the activity again and keeps the process.
        if (isFinishing()) {
            System.exit(0);
        }
    }

    /**
     * Matches on package only; any activity of a selected package shows as checked.
     */
    final boolean isSelected(ComponentName componentName) {
        if (selectedPackages != null) {
            return selectedPackages.contains(componentName.getPackageName());
        } else {
            return false;
        }
    }

    /**
     * Expects a row view whose tag is the AppInfo set by AppListAdapter.getView. Unticking removes
     * every copy of the package, as setAllSelected adds one for each of its launcher activities.
     */
    public void ItemClick(View view) {
        AppInfo tag = (AppInfo) view.getTag();
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.mark);
        String packageName = tag.component.getPackageName();
        if(isSelected(tag.component)){
            selectedPackages.removeAll(Collections.singleton(packageName));
            checkBox.setChecked(false);
        }else{
            selectedPackages.add(packageName);
            checkBox.setChecked(true);
        }
    }
}
