/*
 * Shows the notification preferences and reports whether the capture service is enabled. onResume
 * checks the notification listener setting on API 18 and above, or the enabled accessibility
 * services on older releases. It then also accepts an enabled NotificationListenerAcc on any
 * version. When the service is off it shows the HighApi prompt, sets the warning summary, unchecks
 * the switch and writes false to "key_enable_notification". onPause broadcasts
 * "key_notification_preferences_listener" so the running listener can pick up changed settings.
 */
package com.hi.locker.notifier;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActionBar;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.accessibility.AccessibilityManager;

import com.hi.locker.R;
import com.hi.locker.notifier.HighApi.Builder;
import com.hi.locker.notifier.HighApi.Configuration;
import com.hi.locker.notifier.HighApi.HighApiConstants;
import com.hi.locker.notifier.HighApi.HighApiManager;
import com.hi.locker.notifier.HighApi.NotificationsListener;

import java.util.List;

public class NotificationSettingActivity extends PreferenceActivity {
    CheckBoxPreference enablePref;
    ListPreference titlePref;
    /**
     * The combined result: true if either the version-specific check or the later accessibility
     * check passes.
     */
    boolean enabled;
    int sdkVersion;
    /**
     * Checked again on every resume, so access revoked in the system's settings shows here.
     */
    private boolean serviceEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceEnabled = false;
        sdkVersion = Build.VERSION.SDK_INT;
        addPreferencesFromResource(R.xml.notification);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_name);
            actionBar.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.preference_title_bg));
        }

        ((PreferenceCategory) findPreference("notification_screen_ategory"))
                .setLayoutResource(R.layout.preference_category_layout);
        enablePref = (CheckBoxPreference) findPreference("enable_notification");
        enablePref.setOnPreferenceClickListener(new NotifyPrefClickListener(this));

        titlePref = (ListPreference) findPreference("notification_ext_title_preference");
        titlePref.setOnPreferenceChangeListener(new NotifySummaryChangeListener(this));

        Preference choseAppPref = findPreference("notification_choose_app");
        if (choseAppPref != null) {
            choseAppPref.setOnPreferenceClickListener(new ChooseAppsClickListener(this));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_service_status:
                // Opens the system page where the user grants access: the notification listener
                // list on API 18 and above, otherwise accessibility settings.
                if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    startActivity(new Intent(
                            Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                } else {
                    startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
                }
                break;
        }
        return true;
    }

    /**
     * save preferences for notification access switch.
     *
     * @param on open or close
     */
    final void setNotificationAccess(boolean on) {
        // NotificationListenerAcc reads this flag in its onCreate to decide whether to handle
        // events.
        this.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("key_enable_notification", on)
                .commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds the menu when the user returns, for example from the settings page opened
        // above.
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        serviceEnabled = false;
        ComponentName componentName;
        // The secure setting is a list of flattened component names, so a substring test detects
        // whether NotificationsListener is among them.
        if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            componentName = new ComponentName(this, NotificationsListener.class);
            String flat = componentName.flattenToString();
            String enabledNotificationListeners = Settings.Secure.getString(
                    getContentResolver(), "enabled_notification_listeners");
            if (!TextUtils.isEmpty(enabledNotificationListeners)
                    && enabledNotificationListeners.contains(flat)) {
                serviceEnabled = true;
            }
        } else {
            componentName = new ComponentName(this, NotificationListenerAcc.class);
            String shortName = componentName.flattenToShortString();
            AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE);
            List<AccessibilityServiceInfo> infoList = accessibilityManager
                    .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
            // Accessibility service ids are in short flattened form, so they are compared with
            // flattenToShortString.
            for (AccessibilityServiceInfo info : infoList) {
                if (info.getId().equals(shortName)) {
                    serviceEnabled = true;
                }
            }
        }
        enabled = serviceEnabled;
        // Any earlier prompt is cleared before a new one is created, so repeated resumes do not
        // stack prompts.
        HighApiManager.clearForActivity(this);
        Configuration config = new Builder().setDuration(-1).build();
        HighApiManager highApiManager = HighApiManager.create(this, HighApiConstants.DEFAULT);
        highApiManager.setConfiguration(config);
        highApiManager.setOnClickListener(new EnableNotifyClickListener(this));
        if (!serviceEnabled) {
            highApiManager.show();
        }

        // This check runs on every version, so an enabled accessibility service also counts on API
        // 18 and above.
        ComponentName cn = new ComponentName(this,
                NotificationListenerAcc.class);
        String serviceName = cn.flattenToShortString();
        AccessibilityManager am = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> runningServices = am
                .getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_GENERIC);
        for (AccessibilityServiceInfo info : runningServices) {
            if (info.getId().equals(serviceName)) {
                enabled = true;
            }
        }
        if (enabled) {
            enablePref.setSummary(getResources().getString(
                    R.string.pre_enable_notification_access_ok));
        } else {
            enablePref.setSummary(getResources().getString(
                    R.string.pre_enable_notification_access_warn));
            // With no access, the switch is unchecked and the stored flag cleared, so the listener
            // ignores events.
            enablePref.setChecked(false);
            setNotificationAccess(false);
        }
        if (titlePref != null) {
            // The stored value is used as an index into the entries array, so a value of "2" shows
            // the third entry. A value that is not a number throws here.
            int index = Integer.parseInt(titlePref.getValue());
            String[] array = getResources().getStringArray(R.array.notification_entries_list_preference);
            titlePref.setSummary(array[index]);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Received by the receiver that NotificationListenerAcc registers in onCreate.
        sendBroadcast(new Intent("key_notification_preferences_listener"));
    }

    @Override
    protected void onDestroy() {
        // The prompt is cleared while the activity is still valid, before super.onDestroy.
        HighApiManager.clearForActivity(this);
        super.onDestroy();
    }

}
