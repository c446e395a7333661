/*
 * Drives the launcher settings screen under Robolectric the way a user would. Each test launches
 * the screen with a launcher intent, taps preference rows through its list, and picks rows in the
 * list dialogs those taps open. It then checks the default shared preferences, the services and
 * activities the screen started, and the dialogs and toasts it showed. The helpers are static so
 * the other settings tests can import them. Where a tap starts another activity, the test builds
 * that activity from the same intent and hands its result back by hand, so the order of tap, pick
 * and result delivery matters.
 */
package com.hi.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.service.LockService;
import com.hi.locker.util.PathUtils;
import com.hi.locker.wallpaper.WallpaperChooser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The launcher screen's own jobs, as a user drives them. */
@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {

    /**
     * The Robolectric application, which is new for each test, so preferences written in one test
     * do not leak into the next.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The preference screens write their values here, so tests read outcomes from this file rather
     * than from the widgets.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /**
     * setup() runs the activity through create, start and resume, so the preference list is filled
     * in before any tap. Work the screen does at start, such as showing the rate dialog or
     * migrating old values, has already happened when this returns.
     */
    static MainSettingActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(MainSettingActivity.class, launcher).setup().get();
    }

    /** Taps the preference's row in the screen's list, as a finger would. */
    static void tap(PreferenceActivity activity, String key) {
        // Adapter positions can differ from the order of keys, so the row is found by comparing
        // each adapter item by identity with the preference for the key.
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == activity.findPreference(key)) {
                // Goes through the list's item click listener, as a real touch does, so the
                // preference runs its own click handling and not just a state change.
                shadowOf(list).performItemClick(i);
                // Runs work the click posted, such as showing a dialog, so the caller can assert
                // right away.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A key with no visible row fails the test instead of silently doing nothing.
        throw new AssertionError("no row " + key);
    }

    /** Taps a row of the list dialog the preference opened. */
    static void pick(int row) {
        // The latest alert dialog is the one the previous tap opened, so pick only makes sense
        // straight after a tap on a list preference; pick(1) on the wallpaper row selects
        // wallpaper_entries[1].
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(row);
        ShadowLooper.idleMainLooper();
    }

    static Class<?> classOf(Intent intent) {
        try {
            // Turns the explicit component of a started intent into a class, so assertEquals can
            // compare it with the expected activity class.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A component naming an unknown class becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the text of a view in the custom dialog layout, which is how these dialogs show their
     * title, message and buttons.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void enablingTheLockStartsTheLockService() {
        MainSettingActivity activity = launch();
        // Launching seeds a semicolon-separated package list; matching with a semicolon on both
        // sides checks for a whole entry, not part of a longer name.
        assertTrue(prefs().getString("key_unlimit_pkg", "").contains(";com.android.contactsnx;"));
        // The checkbox starts off, so the first tap turns the lock on.
        tap(activity, "enable_screen_lock");

        assertTrue(prefs().getBoolean("enable_screen_lock", false));
        // getNextStartedService takes the oldest started service from Robolectric's queue, here
        // the one the tap started.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());

        // A second tap turns the checkbox off again and stops the same service.
        tap(activity, "enable_screen_lock");
        assertFalse(prefs().getBoolean("enable_screen_lock", true));
        assertEquals(LockService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withTheSystemLockSecureEnablingWarnsInTheAppsDialog() {
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        // A secure system keyguard makes enabling the lock show a warning dialog first.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        MainSettingActivity activity = launch();
        tap(activity, "enable_screen_lock");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.enalbe_hi_screen_lock_alarm_title), text(dialog, R.id.dialog_title));
        assertEquals(activity.getString(R.string.enalbe_hi_screen_lock_alarm_content), text(dialog, R.id.dialog_message));
        assertEquals(activity.getString(R.string.enalbe_hi_screen_lock_alarm_button), text(dialog, R.id.dialog_positive));
        // The service has already started while the warning is still showing, so the dialog only
        // informs.
        assertNotNull(shadowOf(activity).getNextStartedService());

        // The positive button just closes the dialog; the lock stays enabled.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.screenLockPref.isChecked());
        assertTrue(prefs().getBoolean("enable_screen_lock", false));
    }

    @Test
    public void builtInWallpaperAndNormalStyleShowOnTheLockScreen() {
        MainSettingActivity activity = launch();
        tap(activity, "key_wallpaper");
        // Row 1 of the wallpaper dialog sets sys_wallpaper and shows wallpaper_entries[1] as the
        // row's summary.
        pick(1);
        assertTrue(prefs().getBoolean("sys_wallpaper", false));
        assertEquals(activity.getResources().getStringArray(R.array.wallpaper_entries)[1], activity.wallpaperPref.getSummary());
        tap(activity, "key_wallpaper");
        // Row 0 opens WallpaperChooser for a result instead of storing a choice at once.
        pick(0);
        Intent chooserIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WallpaperChooser.class, classOf(chooserIntent));

        WallpaperChooser chooser = Robolectric.buildActivity(WallpaperChooser.class, chooserIntent).setup().get();
        android.view.ViewGroup list = chooser.findViewById(R.id.wallpaper_list);
        // The chooser lays out four tappable items.
        assertEquals(4, list.getChildCount());
        // Tapping the item at index 2 finishes the chooser; the assertion on wallpaper_03 below
        // ties that item to the drawable shown.
        list.getChildAt(2).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not carry the chooser's result back, so RESULT_OK with no data is
        // delivered by hand.
        shadowOf(activity).receiveResult(chooserIntent, Activity.RESULT_OK, null);
        assertEquals("0", prefs().getString("key_wallpaper", null));
        assertFalse(prefs().getBoolean("sys_wallpaper", true));

        tap(activity, "pref_locker_style");
        // Row 1 of the style dialog stores "normal" under key_locker_style, a different key from
        // the row's own pref_locker_style.
        pick(1);
        assertEquals("normal", prefs().getString("key_locker_style", null));

        tap(activity, "pre_test");
        // The preview row starts ScreenLockActivity directly, not for a result.
        Intent lockIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScreenLockActivity.class, classOf(lockIntent));
        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class, lockIntent).setup().get();
        ImageView wallpaper = lock.findViewById(R.id.root);
        assertEquals(R.drawable.wallpaper_03, shadowOf(wallpaper.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void ownPhotoForPaidUsersIsCroppedWhereTheLockScreensReadIt() {
        // Marks the user as paid before launch, so the own-photo option is not gated.
        prefs().edit().putBoolean("key_ispremium", true).commit();
        MainSettingActivity activity = launch();
        tap(activity, "key_wallpaper");
        // Row 2 is the own-photo option; it starts an image picker with request code 1.
        pick(2);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        // A content URI stands as the picked image.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        // The picker's result makes the screen start a crop request. Its output file, temp.png,
        // already exists when the request is sent, in either the primary or the fallback
        // directory.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File photo = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertTrue(photo.exists());
        String dir = photo.getParent();
        assertTrue(dir, dir.equals(PathUtils.getPrimaryDir()) || dir.equals(PathUtils.getFallbackDir()));
        assertEquals("temp.png", photo.getName());
        assertEquals("2", prefs().getString("key_wallpaper", null));
        // Besides key_wallpaper, a separate preferences file named wallpaper_perfs records the
        // chosen action as 2.
        assertEquals(2, activity.getSharedPreferences("wallpaper_perfs", 0).getInt("key_wallpaper_action", 0));
    }

    @Test
    public void ownPhotoAsksUnpaidUsersToBuyAndBillingIsNotSupported() {
        MainSettingActivity activity = launch();
        tap(activity, "key_wallpaper");
        // Without the paid flag, row 2 shows the buy dialog instead of a picker.
        pick(2);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.premium_dlg_title), text(dialog, R.id.dialog_title));
        assertEquals(activity.getString(R.string.premium_dlg_msg), text(dialog, R.id.dialog_message));
        dialog.findViewById(R.id.dialog_positive).performClick();

        // Under Robolectric the purchase cannot run, so the buy button ends in the not-supported
        // toast.
        assertEquals(activity.getString(R.string.billing_not_support), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("key_ispremium", false));
        // The wallpaper stays at "0" and no picker or purchase screen is started.
        assertEquals("0", prefs().getString("key_wallpaper", null));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateDialogShowsAfterTheCountdown() {
        // A stored count of 0 means the countdown has run out, so the rate dialog shows on this
        // launch.
        prefs().edit().putInt("key_later_counts", 0).commit();
        MainSettingActivity activity = launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.rate_title), text(dialog, R.id.dialog_title));
        assertEquals(activity.getString(R.string.rate_msg), text(dialog, R.id.dialog_message));
        assertEquals(activity.getString(R.string.rate_btn), text(dialog, R.id.dialog_positive));
        assertEquals(activity.getString(android.R.string.cancel), text(dialog, R.id.dialog_negative));

        // Cancel closes the dialog and sets the counter back to 5.
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(5, prefs().getInt("key_later_counts", 0));
    }

    @Test
    public void upgradesFromOldVersionsKeepTheWallpaperChoiceAndFirstStartsKeepAnEnabledLockNormal() throws Exception {
        // An older stored version name together with sys_wallpaper models an upgrade from an
        // earlier install.
        prefs().edit().putString("key_vesion_name", "2.1").putBoolean("sys_wallpaper", true).commit();
        MainSettingActivity activity = launch();
        // Launching maps the old system-wallpaper flag to key_wallpaper "1", then stores the
        // current version name so the migration does not repeat.
        assertEquals("1", prefs().getString("key_wallpaper", null));
        assertEquals(activity.getResources().getStringArray(R.array.wallpaper_entries)[1], activity.wallpaperPref.getSummary());
        assertEquals(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName,
                prefs().getString("key_vesion_name", null));

        // Clearing everything except an enabled lock models a first start; launching then writes
        // "normal" under both style keys.
        prefs().edit().clear().putBoolean("enable_screen_lock", true).commit();
        launch();
        assertEquals("normal", prefs().getString("key_locker_style", null));
        assertEquals("normal", prefs().getString("pref_locker_style", null));
    }
}
