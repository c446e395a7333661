/*
 * Runs the lock service as the system would: it starts the service, fakes the running task list,
 * the screen's interactive state and the call state through Robolectric shadows, and checks which
 * lock screen activity, if any, gets started. Broadcasts go either through sendBroadcast, which
 * reaches receivers registered at run time, or through deliver, which builds each receiver the
 * manifest declares by reflection. The static flags on LockService are reset before each test,
 * since they outlive a test in the same process. Delayed checks are driven by idling the main
 * looper for set lengths of time.
 */
package com.hi.locker.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextClock;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.util.LockUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/** The lock service as the app runs it: screen off, boot, calls and Home bring up or hold back the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lockOn() {
        LockService.unlockPassed = false;
        LockService.lockSuppressed = false;
        LockService.lockEnabled = false;
        // Turns the screen lock on; each test then changes only the settings it checks.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_screen_lock", true)
                .putString("pre_time_format", "4").commit();
    }

    // The system's state: which app is on top, and whether the screen is on.
    private void top(String pkg) {
        // A single task whose top activity is pkg's ".Main"; any check of which app is in front
        // sees only this.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, pkg + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private Intent screenOff() {
        // The screen reports non-interactive before the broadcast, as it would after a real
        // screen-off.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // Returns the activity started in response, or null if none was.
        return shadowOf(app).getNextStartedActivity();
    }

    // The system hands a broadcast to each receiver the manifest declares for it.
    private void deliver(Intent intent) throws Exception {
        // Receivers are made with their no-argument constructor and called directly on the main
        // thread.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        ShadowLooper.idleMainLooper();
    }

    private LockService startService() {
        top(app.getPackageName());
        LockService.startLockService(app);
        // Built from the intent startLockService sent, then created and given one start command,
        // as startService would.
        return Robolectric.buildService(LockService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
    }

    private static String name(Intent intent) {
        // Null-safe, so assertNull works on a screen-off that started nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void screenOffShowsTheLStyleScreenWithTimeAndWallpaperOrTheNormalOne() {
        startService();
        Intent started = screenOff();
        assertEquals(AndroidLStyleActivity.class.getName(), name(started));
        AndroidLStyleActivity lock = Robolectric.buildActivity(AndroidLStyleActivity.class, started).setup().get();
        TextClock clock = (TextClock) lock.findViewById(R.id.clock_view);
        clock.onVisibilityAggregated(true); // what the system's window does when the screen shows; Robolectric's does not
        Date now = new Date(ShadowSystem.currentTimeMillis());
        // With the settings from lockOn the clock shows the current time as HH:mm.
        assertEquals(new SimpleDateFormat("HH:mm").format(now), clock.getText().toString());
        // The default wallpaper is wallpaper_01, set on the root ImageView.
        assertEquals(R.drawable.wallpaper_01, shadowOf(((ImageView) lock.findViewById(R.id.root)).getDrawable()).getCreatedFromResId());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_locker_style", "normal").commit();
        // The "normal" style switches screen-off to ScreenLockActivity, and turning the lock off
        // stops screen-off from starting anything.
        assertEquals(ScreenLockActivity.class.getName(), name(screenOff()));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_screen_lock", false).commit();
        assertNull(screenOff());
    }

    @Test
    public void bootWithTheLockOnStartsTheServiceAndTheLockScreen() throws Exception {
        // Boot goes through the manifest receiver, which starts LockService; created by hand, the
        // service then opens the lock screen.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), name(service));
        top(app.getPackageName());
        Robolectric.buildService(LockService.class, service).create().startCommand(0, 1);
        assertEquals(AndroidLStyleActivity.class.getName(), name(shadowOf(app).getNextStartedActivity()));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enable_screen_lock", false).commit();
        // With the lock off the boot receiver starts no service.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void phone(int state, String extra) throws Exception {
        // Sets the call state the TelephonyManager reports, then sends the phone-state broadcast
        // with the matching extra.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "5550100");
        deliver(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra));
    }

    @Test
    public void aCallLetsTheUserThroughAndRelocksAfter() throws Exception {
        startService();
        assertNotNull(screenOff());
        // While ringing, with a dialer on top, a second of checks starts no lock screen, and a
        // screen-off during the call starts none either.
        phone(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING);
        top("com.example.dialer");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(screenOff());

        // When the call ends the lock screen returns within a second and unlockPassed stays false,
        // so the user must unlock again.
        phone(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AndroidLStyleActivity.class.getName(), name(shadowOf(app).getNextStartedActivity()));
        assertFalse(LockService.unlockPassed);
        // each broadcast's listener takes the place of the one before, so no state is told twice
        int listening = 0;
        // Reads the shadow's listeners for the call-state flag by reflection.
        for (Object listener : (Iterable<?>) ReflectionHelpers.callInstanceMethod(
                shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)), "getListenersForFlags",
                ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE))) {
            listening++;
        }
        assertEquals(1, listening);
    }

    @Test
    public void homeWhileLockedBringsTheLockScreenBackWithTheHint() {
        // Registers a launcher for the Home intent, so "com.example.launcher" on top reads as Home
        // being pressed.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        LockUtils.setPasswordMode(app, 1);
        LockService service = startService();
        assertNotNull(screenOff());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a check that finds no task goes on watching
        top("com.example.launcher");
        // Once the launcher is on top, within a second the lock screen is started again and
        // homePressView, the hint, is attached.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(AndroidLStyleActivity.class.getName(), name(shadowOf(app).getNextStartedActivity()));
        assertNotNull(service.homePressView.getParent()); // added to the window manager
        top(app.getPackageName()); // the lock screen is on top again
        // Within six seconds of the lock screen being back on top the hint is removed.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(service.homePressView.getParent());
    }
}
