/*
 * Drives the notification settings screen, the app chooser and the premium features screen through
 * Robolectric, and checks the access summary and banner, the enable switch, the title mode, and
 * the chosen-apps list kept in the "sp_lock" preferences. Each test builds real activities, clicks
 * their list rows or buttons through the helpers at the end, and idles the main looper after each
 * click so posted work and dialogs settle before the asserts. Access is granted or taken back by
 * writing the secure "enabled_notification_listeners" setting and cycling the activity, after
 * which the activity shows the new state. The chooser's app list is filled by an AsyncTask whose
 * executor the helpers swap, so a test decides when loading runs.
 */
package com.hi.locker.notifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.locker.R;
import com.hi.locker.notifier.HighApi.NotificationsListener;
import com.hi.locker.setting.PremiumFeaturesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** Issue 6: Notification settings, reached from Premium features, and the picker of the apps whose notifications show. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file the code under test reads and writes, holding "key_enable_notification"
     * and "key_notification_chose_apps"; the tests check it directly rather than through the
     * activities.
     */
    private final SharedPreferences lockPrefs = app.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS);
    /**
     * Action of the intent expected whenever the settings send the user to the system's listener
     * access page.
     */
    private static final String LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    @Test
    public void premiumFeaturesOpenSettingsShowingAccessStateWithBannerUntilGranted() {
        // Stored before the premium screen is built, so that screen is created with the premium
        // flag already set.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_ispremium", true).commit();
        PremiumFeaturesActivity premium = Robolectric.buildActivity(PremiumFeaturesActivity.class).setup().get();
        clickPreference(premium, "pre_notification");
        // The row click only records the start request; the settings activity is then built from
        // that exact intent.
        Intent started = shadowOf(premium).getNextStartedActivity();
        assertEquals(NotificationSettingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<NotificationSettingActivity> controller =
                Robolectric.buildActivity(NotificationSettingActivity.class, started).setup();
        NotificationSettingActivity settings = controller.get();
        // With no listener granted the switch summary warns, and the title mode starts on entry 2
        // of the entries array.
        assertEquals(app.getString(R.string.pre_enable_notification_access_warn), settings.enablePref.getSummary());
        assertEquals(app.getResources().getStringArray(R.array.notification_entries_list_preference)[2],
                settings.titlePref.getSummary());

        // The banner is the warning TextView under the content view; clicking it opens the system
        // page and also turns the stored switch on, before any access exists.
        banner(settings).performClick();
        assertEquals(LISTENER_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertTrue(settings.enablePref.isChecked());
        assertTrue(lockPrefs.getBoolean("key_enable_notification", false));

        // the user allows access in the system's page and comes back
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationsListener.class).flattenToString());
        // A full stop and restart cycle stands in for leaving to the system page and returning;
        // afterwards the summary reads the ok text and banner() finds nothing, so the banner was
        // removed.
        controller.pause().stop().restart().start().resume();
        assertEquals(app.getString(R.string.pre_enable_notification_access_ok), settings.enablePref.getSummary());
        assertNull(banner(settings));
        assertTrue(lockPrefs.getBoolean("key_enable_notification", false));

        // the user takes access back in the system's page and comes back
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        // With access taken back the same cycle restores the warning and also clears the stored
        // switch, so the flag follows the access state.
        controller.pause().stop().restart().start().resume();
        assertEquals(app.getString(R.string.pre_enable_notification_access_warn), settings.enablePref.getSummary());
        assertFalse(lockPrefs.getBoolean("key_enable_notification", true));
    }

    @Test
    public void switchTitleModeAndChosenAppsReachTheRunningListenerWhenSettingsPause() {
        installApps();
        // Starts with only Alpha's package chosen; the two row clicks below toggle Alpha off and
        // Beta on, leaving "com.chosen.b;".
        lockPrefs.edit().putString("key_notification_chose_apps", "com.chosen.a;").commit();
        // The listener is created before any setting changes, so the test shows new settings
        // reaching a listener that is already running.
        NotificationsListener listener = Robolectric.buildService(NotificationsListener.class).create().get();
        ActivityController<NotificationSettingActivity> controller =
                Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        NotificationSettingActivity settings = controller.get();
        // without access, checking the switch asks first, then opens the system's page
        clickPreference(settings, "enable_notification");
        // Without access a click on the switch shows a confirming dialog, and only its positive
        // button leads on to the system page.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LISTENER_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertTrue(lockPrefs.getBoolean("key_enable_notification", false));

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationsListener.class).flattenToString());
        // Once access is granted a pause and resume is enough for the switch to act directly: the
        // next two clicks turn the stored flag off, then on.
        controller.pause().resume();
        clickPreference(settings, "enable_notification");
        assertFalse(lockPrefs.getBoolean("key_enable_notification", true));
        clickPreference(settings, "enable_notification");
        assertTrue(lockPrefs.getBoolean("key_enable_notification", false));
        clickPreference(settings, "notification_ext_title_preference");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getResources().getStringArray(R.array.notification_entries_list_preference)[3],
                settings.titlePref.getSummary());
        clickPreference(settings, "notification_choose_app");
        ChoseAppsActivity chooser = openChooser(shadowOf(settings).getNextStartedActivity());
        clickRow(chooser, "Alpha");
        clickRow(chooser, "Beta");
        chooser.findViewById(R.id.done).performClick();
        // Pausing the settings is what passes the new mode and chosen apps to the running
        // listener; the idle lets that work finish before posting.
        controller.pause();
        ShadowLooper.idleMainLooper();
        // Posted from b first, then a: with only b chosen just one row is stored, and under title
        // mode 3 its title reads "Second (1)".
        NotificationCaptureTest.post(listener, "com.chosen.b", 9, "Second", "Two");
        NotificationCaptureTest.post(listener, "com.chosen.a", 7, "Hello", "World");
        assertEquals(1, NotificationCaptureTest.storedRows());
        assertEquals("Second (1)", NotificationCaptureTest.stored(9, "notif_title"));
    }

    @Test
    public void chosenAppsAreSavedByDoneAndLeftAsTheyWereByCancel() {
        installApps();
        // With nothing stored yet, clicking Alpha then Beta and Done saves
        // "com.chosen.a;com.chosen.b;", each package followed by a semicolon.
        ChoseAppsActivity chooser = openChooser(new Intent(app, ChoseAppsActivity.class));
        clickRow(chooser, "Alpha");
        clickRow(chooser, "Beta");
        chooser.findViewById(R.id.done).performClick();
        assertEquals("com.chosen.a;com.chosen.b;", lockPrefs.getString("key_notification_chose_apps", null));
        assertTrue(chooser.isFinishing());

        // never destroyed: ChoseAppsActivity.onDestroy ends the process
        ChoseAppsActivity again = openChooser(new Intent(app, ChoseAppsActivity.class));
        // A new chooser reads the saved string back, so both saved rows start checked and Other
        // does not.
        assertTrue(row(again, "Alpha").isChecked());
        assertTrue(row(again, "Beta").isChecked());
        assertFalse(row(again, "Other").isChecked());
        clickRow(again, "Alpha");
        assertFalse(row(again, "Alpha").isChecked());
        // Cancel finishes with RESULT_CANCELED and leaves the string as Done wrote it, even though
        // Alpha was unchecked on screen.
        again.findViewById(R.id.cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
        assertEquals("com.chosen.a;com.chosen.b;", lockPrefs.getString("key_notification_chose_apps", null));
    }

    @Test
    public void checkAllSelectsEveryAppOrNone() {
        installApps();
        // a second launcher activity of the same app
        NotificationCaptureTest.installApp(app, "com.other", "Other", "Second");
        // Only Alpha chosen, so the list starts partly checked.
        lockPrefs.edit().putString("key_notification_chose_apps", "com.chosen.a;").commit();
        ChoseAppsActivity chooser = openChooser(new Intent(app, ChoseAppsActivity.class));
        Menu menu = shadowOf(chooser).getOptionsMenu();
        // Menu item 0 toggles the whole list: from a partly checked list the first call clears
        // every row, so Alpha goes off, and the second checks all, Other included.
        menu.performIdentifierAction(0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(row(chooser, "Alpha").isChecked());
        menu.performIdentifierAction(0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(row(chooser, "Alpha").isChecked());
        assertTrue(row(chooser, "Other").isChecked());
        // Other is unchecked by its row before Done, so its package must be left out of the saved
        // string while Beta's stays in.
        clickRow(chooser, "Other");
        chooser.findViewById(R.id.done).performClick();
        String saved = lockPrefs.getString("key_notification_chose_apps", "");
        assertTrue(saved.contains("com.chosen.b;"));
        assertFalse(saved.contains("com.other;"));
    }

    @Test
    public void pickerTurnedWhileAppsLoadIsMadeAgainAndListsThem() {
        installApps();
        List<Runnable> loads = new ArrayList<>();
        // Each AsyncTask run is queued in the list instead of running, so the app load is still
        // pending when the activity is recreated.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<ChoseAppsActivity> controller = Robolectric.buildActivity(ChoseAppsActivity.class).setup();
        // Recreating drops the first instance while its load is queued; running the queued loads
        // afterwards must still fill the new instance's list, which row() proves by finding Alpha,
        // unchecked since nothing was chosen.
        controller.recreate();
        loads.forEach(Runnable::run);
        ShadowLooper.idleMainLooper();
        assertFalse(row(controller.get(), "Alpha").isChecked());
    }

    /**
     * Installs three apps whose labels the row helpers search for.
     */
    private void installApps() {
        NotificationCaptureTest.installApp(app, "com.chosen.a", "Alpha");
        NotificationCaptureTest.installApp(app, "com.chosen.b", "Beta");
        NotificationCaptureTest.installApp(app, "com.other", "Other");
    }

    private static ChoseAppsActivity openChooser(Intent intent) {
        // the apps load on the calling thread, the list shows when the main looper runs
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ChoseAppsActivity chooser = Robolectric.buildActivity(ChoseAppsActivity.class, intent).setup().get();
        // Runs the result step the inline load posted, so the rows exist when the chooser is
        // returned.
        ShadowLooper.idleMainLooper();
        return chooser;
    }

    private static void clickRow(ChoseAppsActivity chooser, String label) {
        ((View) row(chooser, label).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the CheckBox of the row whose appName text equals label; only rows the ListView
     * holds as children are searched, and a label not found throws an AssertionError.
     */
    private static CheckBox row(ChoseAppsActivity chooser, String label) {
        ListView list = chooser.findViewById(R.id.appList);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.appName)).getText().toString())) {
                return row.findViewById(R.id.mark);
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static void clickPreference(PreferenceActivity activity, String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Positions are found by identity against the adapter's items, because the flat list
            // position of a key is not known beforehand; a key that matches no item throws.
            if (adapter.getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /**
     * Returns the warning banner, a TextView directly under the content frame whose text equals
     * the warning string, or null when there is none, which the tests read as the banner being
     * gone.
     */
    private static TextView banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        String warn = activity.getString(R.string.pre_enable_notification_access_warn);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView && warn.equals(((TextView) child).getText().toString())) {
                return (TextView) child;
            }
        }
        return null;
    }
}
