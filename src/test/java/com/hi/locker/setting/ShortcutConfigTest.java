/*
 * Tests the premium shortcut ring editor end to end, from the premium screen's row to the lock
 * screen's ring. Before each test the store singleton is reset, AsyncTask work runs inline and the
 * app is given an icon. openEditor goes through the premium row. pickInSlot touches a ring target,
 * follows the app chooser it starts, taps a row there and hands the chooser's result back to the
 * editor. The tests read the ring's private targets list to compare slot package names after
 * saving and reopening, and on ScreenLockActivity in normal style. They also check that unpaid
 * users get no editor and that a ring without a LOCK target is not saved.
 */
package com.hi.locker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.hi.animation.unproguard.TargetDrawable;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.setting.config.AppEntry;
import com.hi.locker.setting.config.ChoseAppActivity;
import com.hi.locker.setting.config.ShortcutConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Issue 8: the premium shortcut ring editor saves its targets, and the normal lock screen's ring shows them. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutConfigTest {
    /**
     * Robolectric gives each test a new application, and the store singleton is reset before each
     * test to match it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStore() {
        // the store is a process-wide singleton; each test has a new application
        ReflectionHelpers.setStaticField(ShortcutConfigStore.class, "instance", null);
        // Runs AsyncTask work at once on the calling thread, so app lists and icons are loaded
        // before the test asserts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric's package manager knows no icons until it is given one
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void fourTargetsWithAnAppAreSavedAndShownOnTheLockRing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_ispremium", true).commit();
        ShortcutConfigActivity editor = openEditor();
        Spinner spinner = (Spinner) editor.findViewById(R.id.spinner);
        // Spinner position 1 is the four-target layout, shown as "4" once reopened.
        spinner.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(4, targetsOf(editor.findViewById(R.id.config_view)).size());

        // Puts this app into slot 1; slot 0 keeps its LOCK target, so the ring can be saved.
        pickInSlot(editor, 1, app.getPackageName());
        editor.findViewById(R.id.done).performClick();
        assertTrue(editor.isFinishing());

        List<String> expected = new ArrayList<String>();
        expected.add("LOCK");
        expected.add(app.getPackageName());
        // Untouched slots are saved as "UNKNOW".
        expected.add("UNKNOW");
        expected.add("UNKNOW");
        ShortcutConfigActivity reopened = openEditor();
        assertEquals("4", ((Spinner) reopened.findViewById(R.id.spinner)).getSelectedItem());
        assertEquals(expected, packagesOf(reopened.findViewById(R.id.config_view)));
        // The icon given in freshStore lets the app's target draw with a non-zero width.
        assertTrue(targetsOf(reopened.findViewById(R.id.config_view)).get(1).getWidth() > 0);

        // The normal style makes the lock screen show the glow pad ring that reads the saved
        // shortcuts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_locker_style", "normal").commit();
        ScreenLockActivity lock = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        assertEquals(expected, packagesOf(lock.findViewById(R.id.glow_pad_view)));
    }

    @Test
    public void unpaidUsersGetNoEditorAndTheirRingIsCleared() {
        List<AppEntry> saved = new ArrayList<AppEntry>();
        saved.add(new AppEntry(3, "CAMERA", "CAMERA", "CAMERA"));
        saved.add(new AppEntry(1, "LOCK", "LOCK", "LOCK"));
        saved.add(new AppEntry(2, "SEARCH", "SEARCH", "SEARCH"));
        // Stored under the key 3, the same key loadShortcuts(3) reads below.
        ShortcutConfigStore.getInstance(app).saveShortcuts(3, saved);
        // Opening the row as an unpaid user shows a dialog, starts no editor and empties the
        // stored ring.
        PremiumFeaturesActivity premium = clickShortcutSetting();
        assertNull(shadowOf(premium).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShortcutConfigStore.getInstance(app).loadShortcuts(3).isEmpty());
    }

    @Test
    public void ringWithoutAnUnlockTargetIsNotSavedAndAnEmptyPickChangesNothing() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_ispremium", true).commit();
        ShortcutConfigActivity editor = openEditor();
        View ring = editor.findViewById(R.id.config_view);
        // A null package matches no row, so done returns an empty pick and slot 0 keeps LOCK.
        pickInSlot(editor, 0, null);
        assertEquals("LOCK", packagesOf(ring).get(0));
        // Replacing LOCK leaves the ring with no unlock target.
        pickInSlot(editor, 0, app.getPackageName());
        assertEquals(app.getPackageName(), packagesOf(ring).get(0));
        // Done then shows a toast, keeps the editor open and saves nothing.
        editor.findViewById(R.id.done).performClick();
        assertEquals(app.getString(R.string.shortcut_config_need_lock_item), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertTrue(ShortcutConfigStore.getInstance(app).loadShortcuts(3).isEmpty());
    }

    private PremiumFeaturesActivity clickShortcutSetting() {
        PremiumFeaturesActivity premium = Robolectric.buildActivity(PremiumFeaturesActivity.class).setup().get();
        ListView list = premium.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == premium.findPreference("key_shortcut_config")) {
                // The loop does not stop at the match; the looper is idled once after it so the
                // started activity or dialog is in place.
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
        return premium;
    }

    private ShortcutConfigActivity openEditor() {
        PremiumFeaturesActivity premium = clickShortcutSetting();
        Intent started = shadowOf(premium).getNextStartedActivity();
        assertEquals(ShortcutConfigActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ShortcutConfigActivity.class, started).setup().get();
    }

    private void pickInSlot(ShortcutConfigActivity editor, int slot, String pkg) {
        View ring = editor.findViewById(R.id.config_view);
        TargetDrawable target = targetsOf(ring).get(slot);
        long t = SystemClock.uptimeMillis();
        // The touch point is the target's position plus its offset, and a single ACTION_DOWN is
        // enough to make the ring request a chooser.
        ring.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
                target.getPositionX() + target.getX(), target.getPositionY() + target.getY(), 0));
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ChoseAppActivity.class.getName(), request.intent.getComponent().getClassName());
        ChoseAppActivity chooser = Robolectric.buildActivity(ChoseAppActivity.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView apps = (ListView) chooser.findViewById(R.id.appList);
        // Jumps to the end of the list before scanning; only rows currently laid out as children
        // are searched.
        apps.setSelection(apps.getCount() - 1);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < apps.getChildCount(); i++) {
            View row = apps.getChildAt(i);
            // Row tags hold the AppEntry, and equals(null) is false, so a null package clicks
            // nothing.
            if (((AppEntry) row.getTag()).packageName.equals(pkg)) {
                row.performClick();
            }
        }
        chooser.findViewById(R.id.done).performClick();
        assertTrue(chooser.isFinishing());
        // Robolectric does not route the chooser's result back, so its code and intent are handed
        // to the editor by hand.
        shadowOf(editor).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static List<TargetDrawable> targetsOf(View ring) {
        // Reads the ring's private targets field by reflection; each ring view used here must have
        // one.
        return ReflectionHelpers.getField(ring, "targets");
    }

    private static List<String> packagesOf(View ring) {
        List<String> packages = new ArrayList<String>();
        for (TargetDrawable target : targetsOf(ring)) {
            packages.add(target.getShortcutInfo().packageName);
        }
        return packages;
    }
}
