/*
 * Captures notifications through the notification listener service on API 18 and above, as
 * NotificationListenerAcc does through accessibility events below that. For each notification
 * posted by a chosen app while notifications are enabled, it caches the icon as a PNG, may wake the
 * screen, takes the title and text, and inserts or updates the provider row keyed by package and
 * notification id. After each write it refreshes the reserved row _id 100 with the newest package
 * and broadcasts a data change that asks the lists for that package's entries, or for all entries
 * while the L-style lock screen is up. It also cancels notifications when the lists remove them,
 * and reloads its settings when the settings screen asks.
 */
package com.hi.locker.notifier.HighApi;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.notifier.NotificationUtils;
import com.hi.locker.notifier.provider.NotificationProvider;
import com.hi.locker.notifier.provider.NotificationStore;
import com.hi.locker.util.LockUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationsListener extends NotificationListenerService {
    /**
     * Static, and filled from resources in onCreate.
     */
    public static String[] labels;
    private SharedPreferences prefs;
    private PowerManager powerManager;
    private boolean notificationsEnabled;
    private String savedApps;
    private boolean turnScreenOn;
    private String titleMode;
    private boolean showContent;
    private boolean hideSensitive;

    /**
     * Receives the requests that the lists and the settings screen broadcast.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("key_remove_specify_notification".equals(action)) {
                cancel(intent.getStringExtra("key_extra_pkg_name"), intent.getIntExtra("key_extra_notify_id", 0));
            } else if ("key_remove_all_notification".equals(action)) {
                cancelAllNotifications();
                getContentResolver().delete(NotificationProvider.contentUri, null, null);
                sendBroadcast(new Intent("com.hi.locker.action_notifier_data_change"));
            } else if ("key_notification_preferences_listener".equals(action)) {
                loadSettings();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        labels = getResources().getStringArray(R.array.notification_entryvalues_list_preference);
        IntentFilter filter = new IntentFilter("key_remove_specify_notification");
        filter.addAction("key_remove_all_notification");
        filter.addAction("key_notification_preferences_listener");
        registerReceiver(receiver, filter);
        loadSettings();

        // With no stored list, every launcher package is chosen, as NotificationListenerAcc does.
        if (savedApps == null) {
            savedApps = "";
            List<ResolveInfo> availableActivities = LockUtils.getAppActivities(this);
            for (ResolveInfo ri : availableActivities) {
                savedApps = savedApps + ";" + ri.activityInfo.packageName;
            }
            getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit()
                    .putString("key_notification_chose_apps", savedApps)
                    .commit();
        }
    }

    /**
     * The switch and the chosen apps come from the "sp_lock" file; the display options come from
     * the default preferences. A missing title mode defaults to "2".
     */
    final void loadSettings() {
        SharedPreferences lockPrefs = getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS);
        notificationsEnabled = lockPrefs.getBoolean("key_enable_notification", false);
        savedApps = lockPrefs.getString("key_notification_chose_apps", null);
        turnScreenOn = prefs.getBoolean("turn_screen_on", false);
        titleMode = prefs.getString("notification_ext_title_preference", "2");
        showContent = prefs.getBoolean("notification_content_on", false);
        hideSensitive = prefs.getBoolean("notification_hide_sensitive", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        // The package name is matched as a whole entry of the ';'-joined list.
        if (!notificationsEnabled || savedApps == null || !(";" + savedApps + ";").contains(";" + packageName + ";")) {
            return;
        }
        Notification notification = sbn.getNotification();
        int notificationId = sbn.getId();
        String iconPath = getFilesDir() + "/" + packageName + Integer.toString(notification.icon) + ".png";
        if (!new File(iconPath).exists()) {
            try {
                Drawable icon = getPackageManager().getDrawable(packageName, notification.icon, null);
                NotificationUtils.saveBitmap(NotificationUtils.drawableToBitmap(icon), iconPath);
            } catch (Exception e) {
                Log.e("lhj", "Can't get Img:" + e);
            }
        }
        if ((!powerManager.isScreenOn()) && turnScreenOn) {
            if (AndroidLStyleActivity.getInstance() != null || ScreenLockActivity.getInstance() != null) {
                PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "DashNotifier");
                wakeLock.acquire();
                wakeLock.release();
            }
        }

        ArrayList<String> contentParts = extractTexts(notification);
        // When only one text is found, the app label is put in front of it.
        if (contentParts.size() == 1) {
            try {
                PackageManager packageManager = getPackageManager();
                contentParts.add(0, packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString());
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("lhj", "Error retrieving package name");
            }
        }
        if (contentParts.size() < 2) {
            return;
        }
        String[] selectionArgs = new String[]{packageName, Integer.toString(notificationId)};
        Cursor cursor = getContentResolver().query(NotificationProvider.contentUri, NotificationStore.projection,
                "package_name = ? AND notif_id = ? ", selectionArgs, null);
        try {
            boolean written;
            if (!cursor.moveToFirst()) {
                written = getContentResolver().insert(NotificationProvider.contentUri,
                        buildValues(packageName, notificationId, contentParts, 1, iconPath)) != null;
            } else {
                // A repeat of the stored text keeps the count; new text increments it. With the
                // content shown the text is compared in the form it is stored; otherwise the row
                // holds no text, and the new text is compared with the stored title or placeholder.
                int count = cursor.getInt(5);
                if (!(showContent && !hideSensitive
                        ? buildValues(packageName, notificationId, contentParts, count, iconPath).getAsString("notif_text")
                        : contentParts.get(1)).equals(cursor.getString(4))) {
                    count++;
                }
                written = getContentResolver().update(NotificationProvider.contentUri,
                        buildValues(packageName, notificationId, contentParts, count, iconPath),
                        "package_name = ? AND notif_id = ? ", selectionArgs) != 0;
            }
            if (written) {
                makeNewestItem(packageName);
                // The L-style lock screen's own list reloads in full; otherwise the floating list
                // shows the newest package alone.
                sendBroadcast(new Intent("com.hi.locker.action_notifier_data_change")
                        .putExtra("key_notify_is_query_single", AndroidLStyleActivity.getInstance() == null));
            }
        } catch (Exception e) {
            Log.e("lhj", e.getClass().getName() + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The title and text from the notification's extras, or from its content view when the extras
     * hold neither.
     */
    private ArrayList<String> extractTexts(Notification notification) {
        ArrayList<String> parts = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (title != null) {
                parts.add(title.toString());
            }
            if (text != null && !parts.contains(text.toString())) {
                parts.add(text.toString());
            }
        }
        if (parts.isEmpty() && notification.contentView != null) {
            parts = NotificationUtils.extractRemoteTexts(notification);
        }
        return parts;
    }

    /**
     * Cancels the system notification of that package and id.
     */
    private void cancel(String packageName, int id) {
        StatusBarNotification[] active = getActiveNotifications();
        if (active == null) {
            return;
        }
        for (StatusBarNotification sbn : active) {
            if (sbn.getPackageName().equals(packageName) && sbn.getId() == id) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cancelNotification(sbn.getKey());
                } else {
                    cancelNotification(packageName, sbn.getTag(), id);
                }
            }
        }
    }

    /**
     * Updates, or else inserts, the row with id 100 that holds the newest package name.
     */
    private void makeNewestItem(String packageName) {
        ContentValues values = new ContentValues();
        values.put("_id", "100");
        values.put("package_name", packageName);
        if (getContentResolver().update(NotificationProvider.contentUri, values, "_id = ? ", new String[]{"100"}) == 0) {
            getContentResolver().insert(NotificationProvider.contentUri, values);
        }
    }

    /**
     * The row for the provider. notif_text is the hide-sensitive placeholder, or with the content
     * shown the text ("title : text" unless the mode is 2 or 3), or else the title.
     */
    private ContentValues buildValues(String packageName, int notificationId,
                                      ArrayList<String> contentParts, int count, String iconPath) {
        String titleText = contentParts.get(0);
        String text = contentParts.get(1);
        String shownText;
        if (hideSensitive) {
            shownText = getResources().getString(R.string.notification_hide_sensitive_title);
        } else if (showContent) {
            if (titleMode.contains("2") || titleMode.contains("3")) {
                shownText = text;
            } else {
                shownText = titleText + " : " + text;
            }
        } else {
            shownText = titleText;
        }
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        values.put("notif_id", notificationId);
        values.put("notif_title", NotificationUtils.getAppLabel(this, count, packageName, titleText, titleMode));
        values.put("notif_text", shownText);
        values.put("notif_count", count);
        values.put("notif_img_file_name", iconPath);
        values.put("notif_time", new SimpleDateFormat("MMM dd kk:mm").format(new Date()));
        return values;
    }
}
