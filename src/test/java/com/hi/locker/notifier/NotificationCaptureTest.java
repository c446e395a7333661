/*
 * Robolectric tests of notification capture. The listener service stores posts from apps named in
 * the "sp_lock" chosen-apps list into NotificationProvider. The L-style lock screen lists the
 * stored rows, and the floating window of WindowService shows them as a count bubble and a list.
 * Setup installs one app and writes the chosen-app preferences before the listener is created.
 * post() makes each notification active on the listener's shadow, delivers it to
 * onNotificationPosted and idles the looper. Assertions then read the provider through the content
 * resolver or the adapters, and the static helpers are package-visible for reuse.
 */
package com.hi.locker.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.notifier.HighApi.NotificationsListener;
import com.hi.locker.notifier.provider.NotificationProvider;
import com.hi.locker.service.WindowService;
import com.hi.locker.util.LockUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 6: notifications of the chosen apps are stored, listed on the lock screen and in the floating notifier. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCaptureTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created once per test in setup; post() and the checks of active notifications go through it.
     */
    private NotificationsListener listener;

    @Before
    public void chooseAppAndStartListener() {
        installApp(app, "com.chosen.a", "Alpha");
        // "com.chosen.b" is chosen but installed only by the test that needs its icon;
        // "com.chosen.c" is added later by that test.
        app.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit()
                .putBoolean("key_enable_notification", true)
                .putString("key_notification_chose_apps", "com.chosen.a;com.chosen.b;").commit();
        listener = Robolectric.buildService(NotificationsListener.class).create().get();
    }

    @After
    public void forgetPendingLaunch() {
        // the lock screen is never destroyed here, so its launch intent would stay for later tests
        LockUtils.launchIntent = null;
        // Turned on by the floating-window test only; turning it off again keeps later tests on
        // the default.
        ShadowView.setUseRealViewAnimations(false);
    }

    @Test
    public void chosenAppsNotificationIsListedOnLockScreenAndTapOpensThatApp() {
        AndroidLStyleActivity lock = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        post("com.chosen.a", 7, "Hello", "World");
        // The second package is not in the chosen list, so only one row is stored and listed.
        post("com.other", 8, "Other", "Not chosen");
        assertEquals(1, storedRows());
        ListView list = lock.findViewById(R.id.NotifierListView);
        assertEquals(1, list.getChildCount());
        assertEquals("Hello", ((TextView) list.getChildAt(0).findViewById(R.id.text_title)).getText().toString());

        View row = list.getChildAt(0);
        touch(list, MotionEvent.ACTION_DOWN, row.getRight() / 2, row.getTop() + row.getHeight() / 2);
        touch(list, MotionEvent.ACTION_UP, row.getRight() / 2, row.getTop() + row.getHeight() / 2);
        // Idling one second lets delayed click handling run, after which the chosen app's launcher
        // activity is started and the lock screen finishes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.chosen.a", opened.getComponent().getPackageName());
        assertTrue(lock.isFinishing());
    }

    /**
     * Native graphics mode runs real bitmap code, which the icon assertions here rely on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockScreenListKeepsEveryChosenAppWithItsIconAfterEachPost() {
        installApp(app, "com.chosen.b", "Beta");
        AndroidLStyleActivity lock = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        post("com.chosen.a", 7, "Hello", "World");
        post("com.chosen.b", 9, "Second", "Two");
        ListView list = lock.findViewById(R.id.NotifierListView);
        assertEquals(2, list.getCount());
        // The newest post is first in the list.
        assertEquals("Second", titleAt(list, 0));
        assertEquals("Hello", titleAt(list, 1));
        for (int i = 0; i < 2; i++) {
            assertTrue(((ImageView) list.getChildAt(i).findViewById(R.id.drag_handle)).getDrawable() instanceof BitmapDrawable);
        }
        // an app whose icon can't be had: the row that showed another app's icon shows the placeholder
        app.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit()
                .putString("key_notification_chose_apps", "com.chosen.a;com.chosen.b;com.chosen.c;").commit();
        // The broadcast makes the running components reread the chosen list, so the post from the
        // third package is stored and listed.
        app.sendBroadcast(new Intent("key_notification_preferences_listener"));
        ShadowLooper.idleMainLooper();
        post("com.chosen.c", 11, "Third", "Three");
        assertEquals("Third", titleAt(list, 0));
        // The uninstalled third app has no icon. Its row takes position 0, whose view earlier
        // showed an installed app's bitmap, and it must now show the placeholder instead.
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.drag_handle)).getDrawable() instanceof GradientDrawable);
    }

    @Test
    public void lockScreenRowsAreReorderedByHandleAndSwipedAway() {
        // Posted before the screen exists, so the list is filled from the stored rows when the
        // screen is built.
        post("com.chosen.a", 7, "Hello", "World");
        post("com.chosen.b", 9, "Second", "Two");
        AndroidLStyleActivity lock = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        ListView list = lock.findViewById(R.id.NotifierListView);
        assertEquals("Second", titleAt(list, 0));
        assertEquals("Hello", titleAt(list, 1));

        View handle = list.getChildAt(0).findViewById(R.id.drag_handle);
        int x = handle.getLeft() + handle.getWidth() / 2;
        // The handle's top is relative to its row, so the row's top is added to get list
        // coordinates. Dragging to just above the second row's bottom swaps the two rows.
        int y = list.getChildAt(0).getTop() + handle.getTop() + handle.getHeight() / 2;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x, list.getChildAt(1).getBottom() - 2);
        touch(list, MotionEvent.ACTION_UP, x, list.getChildAt(1).getBottom() - 2);
        ShadowLooper.idleMainLooper();
        assertEquals("Hello", titleAt(list, 0));
        assertEquals("Second", titleAt(list, 1));

        int rowY = list.getChildAt(0).getTop() + list.getChildAt(0).getHeight() / 2;
        // A horizontal swipe across the row to the list's right edge dismisses it. That removes
        // its stored row and cancels it on the listener, leaving only the second app active.
        touch(list, MotionEvent.ACTION_DOWN, 100, rowY);
        touch(list, MotionEvent.ACTION_MOVE, 200, rowY);
        touch(list, MotionEvent.ACTION_MOVE, 350, rowY);
        touch(list, MotionEvent.ACTION_UP, list.getWidth() - 1, rowY);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getCount());
        assertEquals("Second", titleAt(list, 0));
        assertEquals(1, storedRows());
        StatusBarNotification[] active = listener.getActiveNotifications();
        assertEquals(1, active.length);
        assertEquals("com.chosen.b", active[0].getPackageName());
    }

    @Test
    public void floatingBubbleShowsCountAndRemoveAllEmptiesTheList() {
        // as on a device, an animation of a window's root view is left undrawn
        ShadowView.setUseRealViewAnimations(true);
        // the normal style: an L-style lock screen that an earlier test left open is closed first
        Robolectric.buildActivity(AndroidLStyleActivity.class).setup().destroy();
        Robolectric.buildActivity(ScreenLockActivity.class).setup();
        // in its own process, as the manifest says; never destroyed: its onDestroy ends the process
        Robolectric.buildService(WindowService.class, shadowOf(app).getNextStartedService()).create();
        post("com.chosen.a", 7, "Hello", "World");
        post("com.chosen.b", 8, "Again", "More");
        View bubble = windowRoot(R.id.text_float);
        // The bubble counts both posts. The list window opened by a post holds one row and is
        // removed within six seconds.
        assertEquals("2", ((TextView) bubble.findViewById(R.id.text_float)).getText().toString());
        assertEquals(1, ((ListView) windowRoot(R.id.NotifierListView).findViewById(R.id.NotifierListView)).getCount());
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(windowRoot(R.id.NotifierListView));

        // Window roots before the click, plus the list window, are set aside; the one new root
        // left over is the remove-all button.
        List<View> opened = new ArrayList<>(windowViews());
        bubble.performClick();
        ShadowLooper.idleMainLooper();
        View list = windowRoot(R.id.NotifierListView);
        ListView rows = list.findViewById(R.id.NotifierListView);
        assertEquals(2, rows.getCount());
        opened.add(list);
        List<View> removeAll = new ArrayList<>(windowViews());
        removeAll.removeAll(opened);
        assertEquals(1, removeAll.size());
        removeAll.get(0).performClick();
        // Remove-all empties the store, the open adapter and the active notifications, and closes
        // both the bubble and the list window.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, storedRows());
        assertEquals(0, rows.getCount());
        assertEquals(0, listener.getActiveNotifications().length);
        assertNull(windowRoot(R.id.text_float));
        assertNull(windowRoot(R.id.NotifierListView));
    }

    @Test
    public void storedRowFollowsTitleModeContentAndHiddenSettings() {
        // Title mode "3" with content on makes repeated posts under one id add a count to the
        // title and replace the text. The cursor count before and after shows that storing closes
        // the cursors it opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("notification_ext_title_preference", "3")
                .putBoolean("notification_content_on", true).commit();
        app.sendBroadcast(new Intent("key_notification_preferences_listener"));
        ShadowLooper.idleMainLooper();
        int openCursors = openCursors();
        post("com.chosen.a", 7, "Hello", "World");
        post("com.chosen.a", 7, "Hello", "Later");
        assertEquals(openCursors, openCursors());
        assertEquals(1, storedRows());
        assertEquals("Hello (2)", stored(7, "notif_title"));
        assertEquals("Later", stored(7, "notif_text"));
        // with a text alone, the app's name stands as the title
        post("com.chosen.a", 8, null, "Only text");
        // The label set by installApp stands as the title when a post has no title.
        assertEquals("Alpha (1)", stored(8, "notif_title"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notification_hide_sensitive", true).commit();
        app.sendBroadcast(new Intent("key_notification_preferences_listener"));
        ShadowLooper.idleMainLooper();
        post("com.chosen.a", 9, "Secret", "Code 1234");
        post("com.chosen.a", 9, "Secret", "Code 5678");
        // With sensitive content hidden, the stored text is the placeholder title string, not the
        // posted text.
        assertEquals(app.getString(R.string.notification_hide_sensitive_title), stored(9, "notif_text"));
        // a new text under the placeholder is a new message
        assertEquals("Secret (2)", stored(9, "notif_title"));
    }

    /** Cursors opened in this run and not closed. */
    private static int openCursors() {
        int open = 0;
        // ShadowCloseGuard collects a Throwable for each resource not closed; the set drops
        // repeated entries, and only those whose stack shows a SQLiteCursor constructor are
        // counted.
        for (Throwable opened : new HashSet<>(ShadowCloseGuard.getErrors())) {
            if (Arrays.toString(opened.getStackTrace()).contains("SQLiteCursor.<init>")) {
                open++;
            }
        }
        return open;
    }

    static void installApp(Application app, String pkg, String label) {
        installApp(app, pkg, label, "Main");
    }

    static void installApp(Application app, String pkg, String label, String activity) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + "." + activity);
        // Sets the label on the activity and on the application. It also adds a launcher filter so
        // the package can be launched, and serves star_on as the package's drawable so its icon
        // can be loaded.
        packages.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        packages.getInternalMutablePackageInfo(pkg).applicationInfo.nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        packages.addDrawableResolution(pkg, android.R.drawable.star_on, app.getDrawable(android.R.drawable.star_on));
    }

    private View windowRoot(int id) {
        // Returns the first window root that contains the view id, or null when no window holds
        // it.
        for (View root : windowViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private void post(String pkg, int id, String title, String text) {
        post(listener, pkg, id, title, text);
    }

    /** Posts as the system does to a notification listener, the notification being active until cancelled. */
    static void post(NotificationsListener listener, String pkg, int id, String title, String text) {
        // The channel "c" and the small icon are what the builder needs. The id given here is the
        // notif_id that stored() queries by.
        Notification n = new Notification.Builder(listener, "c").setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(title).setContentText(text).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 1000, 1, n,
                Process.myUserHandle(), null, 0);
        // Made active first, as the system does, so the listener's getActiveNotifications includes
        // it before and after the post is handled.
        shadowOf(listener).addActiveNotification(sbn);
        listener.onNotificationPosted(sbn);
        ShadowLooper.idleMainLooper();
    }

    static int storedRows() {
        // Counts every stored row except the one whose _id is 100; the try block closes the
        // cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(NotificationProvider.contentUri, null, "_id != ? ",
                new String[]{"100"}, null)) {
            return c.getCount();
        }
    }

    static String stored(int id, String column) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(NotificationProvider.contentUri, null, "notif_id = ? ",
                new String[]{Integer.toString(id)}, null)) {
            // Reads the first row with the given notification id; with no such row, getString
            // throws and the test fails.
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    private static String titleAt(ListView list, int position) {
        // Reads the adapter item, not the row view, so the title comes from the data even for rows
        // not laid out.
        return ((NotificationItem) list.getAdapter().getItem(position)).title;
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Idling 20 ms after each event moves time along, so timed touch handling such as drags
        // and swipes advances between events.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
