/*
 * Lets the user pick one shortcut target from a list and returns it to the caller as the result.
 * onCreate starts AppLoadTask, which fills the shared apps list that AppListAdapter shows. A
 * tapped row's AppEntry becomes selectedItem, and DoneClickListener hands it back once loading has
 * finished.
 */
package com.hi.locker.setting.config;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.hi.locker.R;

import java.util.ArrayList;

public class ChoseAppActivity extends Activity {

    /**
     * Intent extra name read into switchTarget when the activity starts.
     */
    public static String EXTRA_SWITCH_KEY = "SWITCH_CHOSE_NOTIFICATION_APP";
    private String switchTarget;
    private ListView appListView;
    private LinearLayout buttonLayout;
    ArrayList apps;
    AppListAdapter adapter;
    boolean appsLoaded;
    RadioButton selectedRadio;
    AppEntry selectedItem;
    private AppLoadTask loadTask;

    public ChoseAppActivity() {
    }

    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.applist_activity);
        switchTarget = getIntent().getStringExtra(EXTRA_SWITCH_KEY);
        appListView = (ListView) findViewById(R.id.appList);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        apps = new ArrayList();
        loadTask = new AppLoadTask(this);
        // Starting the task first matters: onPreExecute has already put the fixed targets into
        // apps by the time the adapter below wraps that same list.
        loadTask.execute(new Integer[0]);
        buttonLayout.setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.done)).setOnClickListener(new DoneClickListener(this));
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener(this));
        adapter = new AppListAdapter(this, apps);
        appListView.setAdapter(adapter);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        switchTarget = null;
        // Cancels with interruption so a pending result is not delivered after the screen is
        // destroyed.
        loadTask.cancel(true);
        loadTask = null;
    }

    /**
     * Takes a row view whose tag is the AppEntry set by AppListAdapter.getView.
     */
    public void ItemClick(View view) {
        selectedItem = (AppEntry) view.getTag();
        RadioButton radio = (RadioButton) view.findViewById(R.id.markNotification);
        radio.setChecked(true);
        // The radio buttons sit in separate rows, so single choice is kept by hand: the previously
        // checked one is cleared unless the same row is tapped again.
        if (selectedRadio != null && selectedRadio != radio) {
            selectedRadio.setChecked(false);
        }
        selectedRadio = radio;
    }
}
