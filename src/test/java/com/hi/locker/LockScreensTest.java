/*
 * Drives AndroidLStyleActivity and ScreenLockActivity by sending synthetic touch and key events to
 * their windows. Each result is checked through isFinishing, view visibility,
 * LockService.unlockPassed and the intents the application recorded as started. Gestures are one
 * down, ten moves and one up, with the main looper advanced between moves so posted work runs as
 * it would between frames. Preferences written inside a test, such as the lock mode, the
 * urgent-unlock choice or the home selector, change how the next activity started in that same
 * test behaves.
 */
package com.hi.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.hi.locker.service.LockService;
import com.hi.locker.setting.config.ShortcutConfigStore;
import com.hi.locker.util.LockUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The two lock screens driven by touches and keys on their real views. */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {

    /**
     * Robolectric's application; started intents and preferences are read and written through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void notPassed() {
        // The static flag a passed lock screen sets is cleared, so one test's unlock cannot
        // satisfy another's assertion.
        LockService.unlockPassed = false;
        // the ring's store is a process-wide singleton kept from earlier tests; a new process has none
        ReflectionHelpers.setStaticField(ShortcutConfigStore.class, "instance", null);
    }

    private static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    // A finger going down at (x0, y0) and lifted at (x1, y1), moved there in ten steps, through the window.
    private static void drag(Activity activity, float x0, float y0, float x1, float y1) {
        // One down time shared by every event, so the views see a single gesture rather than
        // separate touches.
        long down = SystemClock.uptimeMillis();
        touch(activity, down, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            // About one frame of looper time before each move lets posted callbacks and animations
            // advance.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // Linear steps: a drag from y 1000 to y 800 puts move i at y 1000 - 20i, so the tenth
            // move lands on 800.
            touch(activity, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(activity, down, MotionEvent.ACTION_UP, x1, y1);
        // Runs whatever the up event posted, such as a finish or a spring-back animation.
        ShadowLooper.idleMainLooper();
    }

    private static void touch(Activity activity, long down, int action, float x, float y) {
        // Event time is the current clock, which the looper idling in drag moves forward, so time
        // since the down grows with each step.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    private static float[] centre(View view) {
        // Window coordinates are what Activity.dispatchTouchEvent takes; a view 80 by 40 at (100,
        // 200) gives a centre of (140, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private Intent started() {
        // Pops the next recorded start, or null if none, so each call checks exactly one launch.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lStyleSwipeUpUnlocksOrShowsThePinView() {
        AndroidLStyleActivity lock = start(AndroidLStyleActivity.class);
        View screen = lock.findViewById(R.id.android_l_layout);
        // x and bottom are taken from the first instance and reused for the second, which has the
        // same layout.
        float x = screen.getWidth() / 2f, bottom = screen.getHeight() - 100;
        drag(lock, x, bottom, x, bottom - 100); // short of 150dp: springs back
        assertFalse(lock.isFinishing());
        drag(lock, x, bottom, x, bottom - 200);
        assertTrue(lock.isFinishing());
        assertTrue(LockService.unlockPassed);

        // 1 is the PIN mode in sp_lock; it stays set for the rest of this test, so the next lock
        // screen reads it.
        LockUtils.setPasswordMode(app, 1);
        lock = start(AndroidLStyleActivity.class);
        drag(lock, x, bottom, x, bottom - 200);
        // With a PIN the same 200 px swipe no longer finishes; it swaps the swipe layout for the
        // PIN view.
        assertFalse(lock.isFinishing());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.security_layout).getVisibility());
        assertEquals(View.GONE, lock.findViewById(R.id.android_l_mode_layout).getVisibility());
    }

    @Test
    public void lStyleTapsShowTheHintsForTwoSeconds() {
        AndroidLStyleActivity lock = start(AndroidLStyleActivity.class);
        TextView hint = (TextView) lock.findViewById(R.id.keyguard_indication_text);
        View screen = lock.findViewById(R.id.android_l_layout);
        float y = screen.getHeight() / 2f;
        // Left edge, centre and right edge, paired by index with the three hint strings.
        float[] xs = {10, screen.getWidth() / 2f, screen.getWidth() - 10};
        int[] texts = {R.string.android_l_unlock_for_phone, R.string.android_l_unlock, R.string.android_l_unlock_for_camera};
        for (int i = 0; i < 3; i++) {
            // A drag whose start and end match acts as a tap: down, ten moves in place, up.
            drag(lock, xs[i], y, xs[i], y);
            assertEquals(lock.getString(texts[i]), hint.getText().toString());
            // After two seconds of looper time the hint has been cleared again.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals("", hint.getText().toString());
        }
        assertFalse(lock.isFinishing());
    }

    @Test
    public void lStyleIconSwipesStartTheDialerAndTheCamera() {
        AndroidLStyleActivity lock = start(AndroidLStyleActivity.class);
        float[] phone = centre(lock.findViewById(R.id.phone_button));
        // With nothing started, started() returns null; the 150 px drag below does pass, dialing
        // and finishing.
        drag(lock, phone[0], phone[1], phone[0] + 60, phone[1]); // short of 110dp
        assertNull(started());
        drag(lock, phone[0], phone[1], phone[0] + 150, phone[1]);
        assertEquals(Intent.ACTION_DIAL, started().getAction());
        assertTrue(lock.isFinishing());

        lock = start(AndroidLStyleActivity.class);
        float[] camera = centre(lock.findViewById(R.id.camera_button));
        // The camera icon triggers the other way, dragged leftwards.
        drag(lock, camera[0], camera[1], camera[0] - 150, camera[1]);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
    }

    @Test
    public void normalStyleRingReachesUnlockSearchAndCamera() {
        ScreenLockActivity lock = start(ScreenLockActivity.class);
        float[] c = centre(lock.findViewById(R.id.glow_pad_view));
        // Half the pad's width, so a drag of r from the centre reaches the ring's edge while r / 3
        // stops well inside it.
        float r = lock.findViewById(R.id.glow_pad_view).getWidth() / 2f;
        drag(lock, c[0], c[1], c[0] + r / 3, c[1]); // not as far as a target
        assertFalse(lock.isFinishing());
        drag(lock, c[0], c[1], c[0] + r, c[1]); // right: unlock
        assertTrue(lock.isFinishing());
        // The plain unlock target finishes without starting any activity.
        assertNull(started());

        // A finished activity is not reused, so each direction gets a new one; c and r from the
        // first instance still fit the same layout.
        lock = start(ScreenLockActivity.class);
        drag(lock, c[0], c[1], c[0] - r, c[1]); // left: camera
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
        assertTrue(lock.isFinishing());

        lock = start(ScreenLockActivity.class);
        drag(lock, c[0], c[1], c[0], c[1] - r); // top: search, the global search activity (none on this phone)
        // An intent is still recorded for the search target, but it has no action.
        assertNull(started().getAction());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void normalStyleCameraIconDraggedUpOpensTheCamera() {
        ScreenLockActivity lock = start(ScreenLockActivity.class);
        float[] camera = centre(lock.findViewById(R.id.camera));
        drag(lock, camera[0], camera[1], camera[0], camera[1] - 50); // less than half the screen
        assertNull(started());
        drag(lock, camera[0], camera[1], camera[0], 0);
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, started().getAction());
        // Unlike the ring's camera target, opening the camera from this icon leaves the lock
        // screen in place.
        assertFalse(lock.isFinishing());
    }

    private static void key(Activity activity, int action, int code) {
        // A fresh press with repeat count 0.
        activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    @Test
    public void backWithVolumeDownUnlocksBothScreensOrAHeldVolumeKeyWhenChosen() {
        // Default setting: BACK pressed and never released, then a volume-down press, unlocks each
        // screen.
        for (Class<? extends Activity> type : new Class[] {AndroidLStyleActivity.class, ScreenLockActivity.class}) {
            Activity lock = start(type);
            key(lock, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN); // volume alone does nothing
            key(lock, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN);
            assertFalse(lock.isFinishing());
            key(lock, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            key(lock, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
            key(lock, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN);
            assertTrue(type.getName(), lock.isFinishing());
        }
        // "1": the combination does nothing, a volume key held down (15 repeats) unlocks
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pre_urgent_unlock", "1").commit();
        for (Class<? extends Activity> type : new Class[] {AndroidLStyleActivity.class, ScreenLockActivity.class}) {
            Activity lock = start(type);
            key(lock, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            key(lock, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN);
            key(lock, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN);
            assertFalse(lock.isFinishing());
            // The last argument is the repeat count: 14 still leaves the screen locked, 15
            // unlocks.
            lock.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 14));
            assertFalse(lock.isFinishing());
            lock.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 15));
            assertTrue(type.getName(), lock.isFinishing());
        }
        // with a PIN the keys bring up its pad and leave the screen locked
        LockUtils.setPasswordMode(app, 1);
        // With "2" and the PIN mode set, BACK followed by volume-up shows the security layout and
        // does not finish.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pre_urgent_unlock", "2").commit();
        for (Class<? extends Activity> type : new Class[] {AndroidLStyleActivity.class, ScreenLockActivity.class}) {
            Activity lock = start(type);
            key(lock, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            key(lock, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
            key(lock, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
            assertFalse(type.getName(), lock.isFinishing());
            assertEquals(View.VISIBLE, lock.findViewById(R.id.security_layout).getVisibility());
        }
    }

    @Test
    public void homeOpensTheSavedLauncherOrTheFirstOtherWhenItIsGone() {
        // Both home activities are registered for the same intent, com.example.first before
        // com.example.saved.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (String pkg : new String[] {"com.example.first", "com.example.saved"}) {
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = pkg;
            launcher.activityInfo.name = pkg + ".Home";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
        }
        ScreenLockActivity.isActivityVisible = false;
        // saved launcher, and the one that opens
        for (String[] saved : new String[][] {{"com.example.saved", "com.example.saved"}, {"com.example.uninstalled", "com.example.first"}}) {
            // home_selector holds the saved launcher's package; the second case names a package
            // that was never registered.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString("home_selector", saved[0]).commit();
            AppLockHomeActivity dispatch = start(AppLockHomeActivity.class);
            // The dispatch activity starts the chosen home and finishes itself straight away.
            assertTrue(dispatch.isFinishing());
            assertEquals(saved[1] + ".Home", started().getComponent().getClassName());
        }
    }
}
