/*
 * Captures notifications through accessibility events on devices below API 18 and stores them in
 * NotificationProvider. onCreate loads settings and, on first run, stores a default chosen-apps
 * list of every launcher package. For each notification event from a chosen app,
 * onAccessibilityEvent caches the icon as a PNG, may briefly wake the screen, extracts the title
 * and text, and then inserts or updates the row keyed by package and notification number. After
 * each successful write it refreshes the reserved row _id 100 with the newest package and
 * broadcasts a data-change intent. buildValues turns the title mode and privacy switches into the
 * stored title and text.
 */
package com.hi.locker.notifier;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.widget.RemoteViews;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.notifier.provider.NotificationProvider;
import com.hi.locker.notifier.provider.NotificationStore;
import com.hi.locker.util.LockUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationListenerAcc extends AccessibilityService {
    private String shownText = null;
    private String titleText = null;
    private String text = null;
    private ArrayList<String> contentParts;
    /**
     * Caches whether row _id 100 exists, so makeNewestItem queries the provider only until it has
     * seen or created that row once.
     */
    private boolean newestItemCreated; // must be false on create.
    /**
     * Static, and filled from resources in onCreate.
     */
    public static String[] entryValues;
    private boolean showContent;
    private boolean hideSensitive;
    private Context context;
    private Uri lastUri;
    // sharedpref objects.
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String titleMode;
    private boolean notificationsEnabled;
    private BroadcastReceiver receiver;
    private String savedApps = null;
    private boolean turnScreenOn;
    private PowerManager powerManager;
    private String[] projection;

    public NotificationListenerAcc() {
        newestItemCreated = false;
        // The receiver is created here but registered only in onCreate, once a context is
        // available.
        receiver = new ListenerStateReceiver(this);
    }

    public void onCreate() {
        super.onCreate();
        context = this;
        // The update path reads this projection by index: column 4 is compared with the new text
        // and column 5 is the count.
        projection = NotificationStore.projection;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        entryValues = getResources().getStringArray(R.array.notification_entryvalues_list_preference);

        // Read only here; loadSettings does not refresh it, so it keeps the value from when the
        // service was created.
        notificationsEnabled = getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean("key_enable_notification", false);

        // Listens for the broadcast NotificationSettingActivity sends from onPause.
        registerReceiver(receiver, new IntentFilter("key_notification_preferences_listener"));

        loadSettings();

        // With no stored list, the default is every launcher package, each preceded by ';' (for
        // example ";a;b"). It is written back so ChoseAppsActivity starts with all apps selected.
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
     * The chosen apps come from the "sp_lock" file; the display options come from the default
     * preferences. A missing title mode defaults to "2".
     */
    final void loadSettings() {
        savedApps = getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getString("key_notification_chose_apps",null);
        turnScreenOn = prefs.getBoolean("turn_screen_on", false);
        titleMode = prefs.getString("notification_ext_title_preference", "2");
        showContent = prefs.getBoolean("notification_content_on", false);
        hideSensitive = prefs.getBoolean("notification_hide_sensitive", false);

    }

    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    public void onInterrupt() {

    }

    @SuppressLint("Wakelock")
    public void onAccessibilityEvent(AccessibilityEvent event) {
        int notificationId;
        // On API 18 and above the settings screen enables NotificationsListener instead, so this
        // path runs only on older releases and only when the user has enabled notifications.
        if ((event.getEventType() == AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED)
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) && notificationsEnabled) {
            String eventPackageName = event.getPackageName().toString();
            // The package name is matched as a whole entry of the ';'-joined list.
            if ((savedApps != null) && ((";" + savedApps + ";").contains(";" + eventPackageName + ";"))) {
                RemoteViews views = null;
                try {
                    // Events whose parcelable data is not a Notification end here, before anything
                    // is stored.
                    views = ((Notification) event.getParcelableData()).contentView;
                } catch (Exception e) {
                    Log.v("lhj", "DashNotifierAccessibilty--Null event");
                    return;
                }
                // Notification.number, together with the package, identifies the provider row to
                // insert or update.
                notificationId = ((Notification) event.getParcelableData()).number;
                // The cache file name joins the package and the icon resource id, e.g. package
                // "com.x" with icon 7 gives "<filesDir>/com.x7.png". The same icon is therefore
                // extracted only once.
                String iconPath = getFilesDir() + "/" + eventPackageName + Integer.toString(((Notification) event.getParcelableData()).icon) + ".png";

                File iconFile = new File(iconPath);
                if (!iconFile.exists()) {
                    try {
                        Drawable icon = getPackageManager().getDrawable(event.getPackageName().toString(), ((Notification) event.getParcelableData()).icon, null);
                        Bitmap bitmap = NotificationUtils.drawableToBitmap(icon);
                        NotificationUtils.saveBitmap(bitmap, iconPath);
                    } catch (Exception e) {
                        Log.e("lhj", "Can't get Img:" + e);
                    }
                }
                // The path is recorded even if saving the bitmap failed above.
                prefsEditor.putString("iconExt" + eventPackageName, iconPath);
                prefsEditor.commit();
                // Wakes the screen only when it is off, the user enabled the option, and a lock
                // screen activity instance exists. ACQUIRE_CAUSES_WAKEUP turns the screen on at
                // acquire, so the lock is released immediately.
                if ((!powerManager.isScreenOn()) && (turnScreenOn)){
                    if(AndroidLStyleActivity.getInstance() != null || ScreenLockActivity.getInstance() != null){
                        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "DashNotifier");
                        wakeLock.acquire();
                        wakeLock.release();
                    }
                }

                contentParts = NotificationUtils.extractRemoteTexts((Notification) event.getParcelableData());

                // When only one text is found, the app label is inserted in front of it, so index
                // 0 is always the title and index 1 the text.
                if (contentParts.size() == 1) {
                    try {
                        PackageManager packageManager = getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                                event.getPackageName().toString(), 0);
                        CharSequence appLabel = packageManager
                                .getApplicationLabel(applicationInfo);
                        contentParts.add(0, appLabel.toString());
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("lhj", "Error retrieving package name");
                    }
                }
                // Notifications with fewer than two parts are not stored.
                if (contentParts.size() >= 2) {
                    Cursor cursor = getContentResolver().query(NotificationProvider.contentUri, projection,
                            "package_name = ? AND notif_id = ? ", new String[]
                            {eventPackageName.trim(), Integer.toString(notificationId)}
                            , null);

                    cursor.moveToFirst();
                    // No row yet, so a new one is inserted with a count of 1.
                    if (cursor.getCount() == 0) {
                        try {
                            ContentValues values = buildValues(eventPackageName.trim(), notificationId, contentParts, 1, iconPath);
                            if (values != null) {
                                lastUri = getContentResolver().insert(NotificationProvider.contentUri, values);
                                if (lastUri != null) {
                                    makeNewestItem(eventPackageName.trim());
                                    notifyDataChanged();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("lhj", e.getClass().getName() + e);
                        }
                    } else {
                        try {
                            int count;
                            // A repeat of the stored text keeps the count; new text increments it.
                            // For example, stored "hi" with count 2 followed by "hey" gives 3,
                            // while "hi" again stays 2. With the content shown the text is compared
                            // in the form it is stored; otherwise the row holds no text, and the new
                            // text is compared with the stored title or placeholder.
                            if (cursor.getString(4).equals(showContent && !hideSensitive
                                    ? buildValues(eventPackageName.trim(), notificationId, contentParts,
                                    cursor.getInt(5), iconPath).getAsString("notif_text")
                                    : contentParts.get(1))) {
                                count = cursor.getInt(5);
                            } else {
                                count = cursor.getInt(5) + 1;
                            }
                            ContentValues values = buildValues(
                                    eventPackageName.trim(), notificationId, contentParts, count, iconPath);
                            if (values != null) {
                                if (getContentResolver().update(NotificationProvider.contentUri, values,
                                        "package_name = ? AND notif_id = ? ", new String[]
                                        {eventPackageName.trim(), Integer.toString(notificationId)}) != 0) {
                                    makeNewestItem(eventPackageName.trim());
                                    notifyDataChanged();
                                }
                            }
                        } catch (Exception e) {
                            Log.e("lhj", e.getClass().getName() + e);
                        }
                    }
                    cursor.close();
                }
            }
        }

    }

    /**
     * The same action that ToggleClickListener sends; the extra asks receivers for a full refresh,
     * not a single-item query.
     */
    private void notifyDataChanged() {
        context.sendBroadcast(new Intent("com.hi.locker.action_notifier_data_change")
                .putExtra("key_notify_is_query_single", false));
    }

    /**
     * Inserts or updates the row with id 100 that holds the newest package name.
     *
     * @param packageName package of the newest notification
     */
    private void makeNewestItem(String packageName) {
        // Row _id 100 is reserved to hold only the package of the most recent notification.
        ContentValues values = new ContentValues();
        values.put("_id", "100");
        values.put("package_name", packageName);
        if (!newestItemCreated) {// not created
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(NotificationProvider.contentUri,
                        projection, "_id = ? ", new String[]{"100"}, null);
                if (cursor.getCount() > 0) {
                    // is created
                    newestItemCreated = true;
                }
            } catch (Exception e) {
                Log.e("lhj", "makeNewestItem--Exception" + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        int count = 0;
        // If the row is known to exist, it is updated first; an update count of 0 falls through to
        // insert.
        if (newestItemCreated) {
            count = getContentResolver().update(NotificationProvider.contentUri, values,
                    "_id = ? ", new String[]{"100"});
        }
        // insert when the row is missing or the update changed nothing.
        if (!newestItemCreated || count == 0) {
            getContentResolver().insert(NotificationProvider.contentUri, values);
            newestItemCreated = true;
        }
    }

    /**
     * build new value to insert.
     *
     * @param packageName    package name
     * @param notificationId id
     * @param contentParts   contents
     * @param count          count=1 when a new Item.
     * @param iconPath       path of the saved icon file
     * @return values or null
     */
    private ContentValues buildValues(String packageName, int notificationId,
                                      ArrayList<String> contentParts, int count, String iconPath) {
        // The caller guarantees at least two parts, so get(1) is always valid here. notif_title
        // gets the label from NotificationUtils.getAppLabel, which also receives the count and
        // title mode. notif_text gets one of three forms: the hide-sensitive placeholder, which
        // takes priority; the content text, or "title : text" when the mode contains neither "2"
        // nor "3", if showContent is on; or otherwise only the title. notif_time is stored as a
        // formatted string such as "Mar 05 24:10", because kk is the 1 to 24 hour.
        ContentValues values = null;
        if (contentParts.size() != 0) {
            values = new ContentValues();
            values.put("package_name", packageName);
            values.put("notif_id", notificationId);

            titleText = contentParts.get(0);
            text = contentParts.get(1);
            values.put("notif_title", NotificationUtils.getAppLabel(context, count, packageName,
                    titleText, titleMode));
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
            values.put("notif_text", shownText);
            values.put("notif_count", count);
            values.put("notif_img_file_name", iconPath);
            values.put("notif_time", new SimpleDateFormat("MMM dd kk:mm").format(new Date()));
        }
        return values;
    }
}
