/*
 * Walks from the launcher into each secondary settings screen, reusing the first test class's
 * static helpers. open() taps a row, checks which activity the tap started, and builds that
 * activity from the same intent, so screens can be chained from one another. The tests check that
 * seeded values appear as list summaries, that premium rows use the pro layout and gate unpaid
 * users behind a buy dialog that leaves them off, and each screen's side effects. Those side
 * effects are a feedback mail intent, broadcasts that restart the switch panel, switches kept in a
 * separate preferences file, and enabling the app's home activity.
 */
package com.hi.locker.setting;

import static com.hi.locker.setting.MainSettingActivityTest.launch;
import static com.hi.locker.setting.MainSettingActivityTest.pick;
import static com.hi.locker.setting.MainSettingActivityTest.prefs;
import static com.hi.locker.setting.MainSettingActivityTest.tap;
import static com.hi.locker.setting.MainSettingActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.hi.locker.AppLockHomeActivity;
import com.hi.locker.R;
import com.hi.locker.service.WindowService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The screens reached from the launcher, with their preferences, summaries and premium gate. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Taps the row and starts, as the system would, the screen it asks for. */
    static <T extends PreferenceActivity> T open(PreferenceActivity from, String key, Class<T> type) {
        tap(from, key);
        // The tapped row must start an activity with an explicit component, or the class-name
        // assertion fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without running them, so the target is built from
        // the very intent the screen sent, extras included.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String entry(PreferenceActivity activity, int array, int index) {
        // List preferences here store the entry index as their value, so a stored "2" should show
        // entries[2] as the summary.
        return activity.getResources().getStringArray(array)[index];
    }

    static PremiumFeaturesActivity premiumScreen() {
        // Each call launches a fresh main screen, so changes such as setting key_ispremium take
        // effect before the premium screen loads.
        return open(launch(), "pre_premium_features", PremiumFeaturesActivity.class);
    }

    @Test
    public void everyScreenOpensFromTheLauncherWithItsPreferencesAndSummaries() {
        // Seeded before launch so the screens read these values as they build their summaries.
        prefs().edit().putString("pre_status_bar", "2").putString("pre_time_format", "3")
                .putString("pre_date_format", "5").commit();
        MainSettingActivity main = launch();
        // With nothing stored, the wallpaper row shows entries[0].
        assertEquals(entry(main, R.array.wallpaper_entries, 0), main.findPreference("key_wallpaper").getSummary());
        // With no secure system keyguard set up, this row shows the ok summary.
        assertEquals(main.getString(R.string.disable_sys_home_lock_summary_ok),
                main.findPreference("disable_system_screen_lock").getSummary());

        LockerOtherSettingsActivity other = open(main, "pre_locker_other_setting", LockerOtherSettingsActivity.class);
        assertEquals(entry(other, R.array.status_bar_entries, 2), other.findPreference("pre_status_bar").getSummary());
        assertEquals(entry(other, R.array.time_format_entries, 3), other.findPreference("pre_time_format").getSummary());
        assertEquals(entry(other, R.array.date_format_entries, 5), other.findPreference("pre_date_format").getSummary());
        assertNotNull(other.findPreference("enable_vibrate_button"));
        assertNotNull(other.findPreference("enable_locksound_button"));

        PremiumFeaturesActivity premium = open(main, "pre_premium_features", PremiumFeaturesActivity.class);
        assertEquals(entry(premium, R.array.unlock_anim_entries, 0), premium.findPreference("pre_unlock_anim").getSummary());
        // For an unpaid user each of these seven rows uses the pro layout; with the paid flag set,
        // random_keyboard uses a different layout.
        for (String key : new String[] {"pre_notification", "key_shortcut_config", "random_keyboard",
                "enable_parallax_3d", "delayed_lock", "pre_unlock_anim", "pre_textcolor"}) {
            assertEquals(key, R.layout.preference_layout_pro, premium.findPreference(key).getLayoutResource());
        }

        ControlPanelSettingsActivity panel = open(main, "pre_control_panel", ControlPanelSettingsActivity.class);
        // Control panel defaults: the switch panel is on and its handle is not hidden.
        assertTrue(((CheckBoxPreference) panel.findPreference("enable_switch")).isChecked());
        assertFalse(((CheckBoxPreference) panel.findPreference("hide_switch_handle")).isChecked());

        AboutHelpSettingsActivity about = open(main, "pre_about_help", AboutHelpSettingsActivity.class);
        assertEquals(about.getString(R.string.setting_feedback_summary), about.findPreference("pref_feedback").getSummary());
        assertNotNull(about.findPreference("pref_rate"));
        assertNotNull(about.findPreference("pref_share"));

        SecuritySettingsActivity security = open(main, "pre_security", SecuritySettingsActivity.class);
        // Block-home opens from the security screen, which shows open() works from any preference
        // screen, not only the launcher screen.
        BlockHomeActivity block = open(security, "block_home", BlockHomeActivity.class);
        // By default the home button is handled and not overridden.
        assertTrue(block.handleHomeButtonPref.isChecked());
        assertFalse(block.overrideHomeButtonPref.isChecked());
    }

    @Test
    public void aboutFeedbackStartsAMailWithTheVersionInItsSubject() throws Exception {
        AboutHelpSettingsActivity about = open(launch(), "pre_about_help", AboutHelpSettingsActivity.class);
        tap(about, "pref_feedback");

        Intent mail = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // The subject is the feedback title formatted with the installed version name.
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // A non-empty version keeps the subject check from passing with an empty value.
        assertFalse(version.isEmpty());
        assertEquals(about.getString(R.string.email_feedback_title, version), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aPremiumOptionAsksToBuyAndBillingIsNotSupportedSoItStaysOff() {
        PremiumFeaturesActivity premium = premiumScreen();
        tap(premium, "random_keyboard");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(premium.getString(R.string.premium_dlg_title), text(dialog, R.id.dialog_title));
        assertEquals(premium.getString(R.string.premium_dlg_btn), text(dialog, R.id.dialog_positive));
        // The tap opens the buy dialog and does not check the box.
        assertFalse(premium.randomKeyboardPref.isChecked());

        dialog.findViewById(R.id.dialog_positive).performClick();
        // With billing unavailable, the buy button ends in the not-supported toast.
        assertEquals(premium.getString(R.string.billing_not_support), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Both the option and the paid flag stay false.
        assertFalse(prefs().getBoolean("random_keyboard", true));
        assertFalse(prefs().getBoolean("key_ispremium", false));
    }

    @Test
    public void everyPremiumOptionAsksUnpaidUsersToBuyAndOpensNothing() {
        // A seeded delay of "2" ends up as "0" for an unpaid user, as checked after the loop.
        prefs().edit().putString("delayed_lock", "2").commit();
        PremiumFeaturesActivity premium = premiumScreen();
        for (String key : new String[] {"pre_notification", "enable_parallax_3d", "delayed_lock", "pre_unlock_anim"}) {
            tap(premium, key);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(key, premium.getString(R.string.premium_dlg_title), text(dialog, R.id.dialog_title));
            assertTrue(key, dialog.isShowing());
            // Each dialog is closed before the next tap so the next check sees only the dialog
            // that tap opened.
            dialog.dismiss();
            // Null means none of these rows started a screen while unpaid.
            assertNull(key, shadowOf(premium).getNextStartedActivity());
        }
        assertFalse(prefs().getBoolean("enable_parallax_3d", true));
        assertEquals("0", prefs().getString("delayed_lock", null));

        // Once the flag is set and the screen is rebuilt, the notification row opens its own
        // settings screen.
        prefs().edit().putBoolean("key_ispremium", true).commit();
        premium = premiumScreen();
        tap(premium, "pre_notification");
        assertEquals("com.hi.locker.notifier.NotificationSettingActivity",
                shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void textColourIsSavedAsAnIntOnlyForPaidUsersAndRestartsThePanel() {
        PremiumFeaturesActivity premium = premiumScreen();
        tap(premium, "pre_textcolor");
        // An unpaid pick leaves pre_textcolor stored as the int -1 and shows the buy dialog
        // instead.
        pick(1);
        assertEquals(-1, prefs().getInt("pre_textcolor", 0));
        assertEquals(premium.getString(R.string.premium_dlg_title), text(ShadowDialog.getLatestDialog(), R.id.dialog_title));

        prefs().edit().putBoolean("key_ispremium", true).commit();
        premium = premiumScreen();
        assertTrue(R.layout.preference_layout_pro != premium.findPreference("random_keyboard").getLayoutResource());
        tap(premium, "pre_textcolor");
        pick(1);
        // A paid pick stores a real colour int, checked as anything other than -1.
        int colour = prefs().getInt("pre_textcolor", -1);
        assertTrue(colour != -1);
        List<Intent> sent = shadowOf(premium.getApplication()).getBroadcastIntents();
        // The last two broadcasts close and then start the switch panel, in that order, so the
        // panel comes back with the new colour.
        assertEquals("com.hi.locker.action_close_switch", sent.get(sent.size() - 2).getAction());
        assertEquals("com.hi.locker.action_start_switch", sent.get(sent.size() - 1).getAction());

        // A paid user toggles random_keyboard directly, with no dialog.
        tap(premium, "random_keyboard");
        assertTrue(prefs().getBoolean("random_keyboard", false));
    }

    @Test
    public void timeAndDateFormatsStoreTheirValueAndShowItAsSummary() {
        LockerOtherSettingsActivity other = open(launch(), "pre_locker_other_setting", LockerOtherSettingsActivity.class);
        tap(other, "pre_time_format");
        // The picked row's index is stored as a string, and the summary updates at once.
        pick(4);
        assertEquals("4", prefs().getString("pre_time_format", null));
        assertEquals(entry(other, R.array.time_format_entries, 4), other.timeFormatPreference.getSummary());
        tap(other, "pre_date_format");
        pick(2);
        assertEquals("2", prefs().getString("pre_date_format", null));
        assertEquals(entry(other, R.array.date_format_entries, 2), other.dateFormatPreference.getSummary());
    }

    @Test
    public void controlPanelSwitchesAreKeptInTheLockPrefsAndOffStopsThePanel() {
        ControlPanelSettingsActivity panel = open(launch(), "pre_control_panel", ControlPanelSettingsActivity.class);
        // Mode 4 is MODE_MULTI_PROCESS; the panel switches are kept in the sp_lock file, not in
        // the default preferences.
        SharedPreferences lock = panel.getSharedPreferences("sp_lock", 4);
        // Turning the switch panel off stops WindowService as well as storing false.
        tap(panel, "enable_switch");
        assertFalse(lock.getBoolean("key_enable_switch", true));
        assertEquals(WindowService.class.getName(), shadowOf(panel).getNextStoppedService().getComponent().getClassName());
        tap(panel, "hide_switch_handle");
        assertTrue(lock.getBoolean("key_hide_panel_handle", false));
        // Turning it back on stores true and stops nothing.
        tap(panel, "enable_switch");
        assertTrue(lock.getBoolean("key_enable_switch", false));
        assertNull(shadowOf(panel).getNextStoppedService());
    }

    @Test
    public void overridingHomeWithNoDefaultHomeLetsTheUserChooseThisApp() {
        // A resolver entry from the platform package registered as the only HOME match models a
        // device with no default home app.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ResolverActivity";
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Built directly, since the home-block screen needs no launcher state.
        BlockHomeActivity block = Robolectric.buildActivity(BlockHomeActivity.class).setup().get();
        shadowOf(block.getPackageManager()).addResolveInfoForIntent(home, chooser);
        // While the dialog is up, neither home option is checked.
        tap(block, "override_home_button");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(block.getString(R.string.home_lock_dialog_title), text(dialog, R.id.dialog_title));
        assertEquals(block.getString(R.string.home_lock_introduce_2), text(dialog, R.id.tip));
        assertEquals(block.getString(R.string.next), text(dialog, R.id.dialog_positive));
        assertFalse(block.overrideHomeButtonPref.isChecked());
        assertFalse(block.handleHomeButtonPref.isChecked());

        // Next enables AppLockHomeActivity and starts a HOME intent, so the system lets the user
        // pick this app as home.
        dialog.findViewById(R.id.dialog_positive).performClick();
        ComponentName appLockHome = new ComponentName(block, AppLockHomeActivity.class);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                block.getPackageManager().getComponentEnabledSetting(appLockHome));
        assertTrue(shadowOf(block).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(block.overrideHomeButtonPref.isChecked());
        assertFalse(dialog.isShowing());

        // Turning home handling on unchecks the override and disables the home activity again, so
        // the two options exclude each other.
        tap(block, "handle_home_button");
        assertFalse(block.overrideHomeButtonPref.isChecked());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                block.getPackageManager().getComponentEnabledSetting(appLockHome));
    }
}
