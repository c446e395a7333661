/*
 * Checks under Robolectric that the application object has stored itself as the static app context
 * and set up an ACRA error reporter. It also checks that exactly one launcher activity of this
 * package resolves, and that it is the main settings screen with its two key preferences present.
 */
package com.hi.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.hi.locker.setting.MainSettingActivity;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app starts as its manifest says: its application sets up crash reports, its launcher opens the settings. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void launcherOpensMainSettingsWithCrashReportsSetUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application before the test runs, so this holds only
        // if its onCreate stored itself.
        assertSame(app, LockApplication.appContext);
        assertNotNull(ACRA.getErrorReporter());

        // setPackage limits the query to this app, so the count below covers only its own launcher
        // entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(MainSettingActivity.class.getName(), found.get(0).activityInfo.name);

        // setup() drives create, start, resume and visible, so the preference screen is inflated
        // before the keys are looked up.
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class, launcher).setup().get();
        assertNotNull(activity.findPreference("enable_screen_lock"));
        assertNotNull(activity.findPreference("pref_locker_style"));
    }
}
