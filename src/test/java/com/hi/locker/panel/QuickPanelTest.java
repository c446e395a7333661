/*
 * Shows through Robolectric that a sideways drag on the bar WindowService adds under the lock
 * screen opens the quick panel window, and that the panel's buttons and seek bars change system
 * state. startLockScreenWithBar builds the lock screen, starts the service it asked for and
 * returns the newest window view as the bar; findPanel then looks for a window whose first child
 * is a SwitchPanel. Touches are synthetic MotionEvents, each gesture followed by a main-looper
 * idle so posted work runs before the asserts. The lock field keeps the lock screen for tests that
 * check its views after the panel acts.
 */
package com.hi.locker.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.PinPatternUnlockTest;
import com.hi.locker.R;
import com.hi.locker.service.WindowService;
import com.hi.locker.util.LockUtils;
import com.hi.locker.util.PasswordEncoder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Issue 8: the bar WindowService puts under the lock screen opens the quick panel, whose buttons work. */
@RunWith(RobolectricTestRunner.class)
public class QuickPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startLockScreenWithBar; the PIN test reads its security layout and types on it.
     */
    private AndroidLStyleActivity lock;

    @After
    public void forgetPendingLaunch() {
        // the finished lock screen is never destroyed here, so its launch intent would stay for later tests
        LockUtils.launchIntent = null;
    }

    @Test
    public void sidewaysDragOnBarOpensPanelAndBackOutsideOrArrowClosesIt() {
        View bar = startLockScreenWithBar();
        // A 40 px move leaves the panel closed; the 300, 200, 150, 100 drag below opens it.
        drag(bar, 300, 260);
        assertNull(findPanel());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Counts only broadcasts sent after this point, since the list also holds those from
        // earlier steps.
        int before = sent.size();
        drag(bar, 300, 200, 150, 100);
        // Several moves in one gesture still send the open action exactly once.
        assertEquals(1, sent.subList(before, sent.size()).stream()
                .filter(intent -> "com.hi.locker.action_open_switch_panel".equals(intent.getAction())).count());
        SwitchPanel panel = findPanel();
        assertTrue(panel.isShown());

        View window = (View) panel.getParent();
        // The back key sent to the panel's window root closes it.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertClosed();
        drag(bar, 0, 60);
        // A touch inside the window at y 10 keeps the panel; one above it at y -20 lies outside
        // and closes it.
        touchDown(window, 10, 10);
        assertNotNull(findPanel());
        touchDown(window, 10, -20);
        assertClosed();
        drag(bar, 0, 60);
        tap(panel.findViewById(R.id.arrow));
        assertClosed();
    }

    @Test
    public void wifiButtonTogglesWifiAndItsState() {
        SwitchPanel panel = openPanel();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        View button = panel.findViewById(R.id.wifi);
        // Wi-Fi may start in either state, so each check compares against before or its negation;
        // two taps must bring both Wi-Fi and the button's selected state back.
        boolean before = wifi.isWifiEnabled();
        assertEquals(before, button.isSelected());
        tap(button);
        assertEquals(!before, wifi.isWifiEnabled());
        assertEquals(!before, button.isSelected());
        tap(button);
        assertEquals(before, wifi.isWifiEnabled());
        assertEquals(before, button.isSelected());
    }

    @Test
    public void brightnessBarSetsScreenBrightness() throws Exception {
        SeekBar bar = (SeekBar) openPanel().findViewById(R.id.seekbar);
        int before = bar.getProgress();
        // Half way along the track should give a value near 128, the middle of 0 to 255; the 20
        // allows for rounding, and the progress must differ from the start to show the touch moved
        // it.
        touchBar(bar, 0.5f);
        assertTrue(Math.abs(bar.getProgress() - 128) < 20 && bar.getProgress() != before);
        // The progress is written straight to the system brightness, and brightness mode is
        // switched to manual.
        assertEquals(bar.getProgress(), Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void volumeBarSetsMusicVolumeScaledToItsMaximum() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = (SeekBar) openPanel().findViewById(R.id.seekbar_volume);
        touchBar(bar, 1f);
        // At the right end the music stream reaches its maximum.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        touchBar(bar, 0.5f);
        // In between the volume is progress times max over 255, rounded: with a maximum of 15,
        // progress 128 gives 7.53, so 8.
        assertEquals(Math.round(bar.getProgress() * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 255f),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Half way must not round down to silence.
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
    }

    @Test
    public void torchButtonTurnsTorchOnAndOffWhereThereIsAFlashAndOffWhenThePanelGoes() throws Exception {
        View bar = startLockScreenWithBar();
        drag(bar, 300, 200);
        SwitchPanel panel = findPanel();
        View light = panel.findViewById(R.id.light);
        // With no flash feature reported, a torch tap only shows the toast.
        tap(light);
        assertEquals(app.getString(R.string.unsupport_camera_flashlight), ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        tap(light);
        // Read from the panel's "camera" field: the torch is a previewing camera in torch flash
        // mode, and the next tap releases it and stops the preview.
        Camera camera = ReflectionHelpers.getField(findPanel(), "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        tap(light);
        assertTrue(shadowOf(camera).isReleased());
        assertFalse(shadowOf(camera).isPreviewing());

        // Turned on again and the camera kept, so its release can be checked after the panel is
        // closed with the torch on.
        tap(light);
        camera = ReflectionHelpers.getField(panel, "camera");
        tap(panel.findViewById(R.id.arrow));
        assertClosed();
        // the closed panel's window takes with it the preview surface the torch runs on
        SurfaceView preview = (SurfaceView) panel.findViewById(R.id.sfPreview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(preview.getHolder());
        }
        // Destroying the preview surface releases the camera the torch held.
        assertTrue(shadowOf(camera).isReleased());
        // Reopening and tapping gets a camera that previews again, so closing the panel with the
        // torch on leaves the torch usable.
        drag(bar, 300, 200);
        tap(light);
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(panel, "camera")).isPreviewing());
    }

    @Test
    public void playGoesToARunningMusicPlayerElseToasts() {
        SwitchPanel panel = openPanel();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int before = sent.size();
        // With no running service the play button toasts and sends no broadcast.
        tap(panel.findViewById(R.id.control_music_play_stop));
        assertEquals(app.getString(R.string.panel_unopen_music_app), ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent.size());

        // A running service whose process name the panel takes for a music player; with it, play
        // and forward each send one music command broadcast, in that order.
        ActivityManager.RunningServiceInfo player = new ActivityManager.RunningServiceInfo();
        player.process = "com.google.android.music:main";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(player));
        tap(panel.findViewById(R.id.control_music_play_stop));
        tap(panel.findViewById(R.id.control_music_forward));
        assertEquals("com.android.music.musicservicecommand.togglepause", sent.get(before).getAction());
        assertEquals("com.android.music.musicservicecommand.next", sent.get(before + 1).getAction());
        // Besides the broadcasts, a service command with cmd 1 is started for another player
        // package.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals("com.maxmpz.audioplayer", command.getPackage());
        assertEquals(1, command.getIntExtra("cmd", 0));
    }

    @Test
    public void phoneButtonUnderPinAsksForPinThenDials() {
        // Stores PIN 1234 in encoded form and sets password mode 1 before the lock screen is
        // built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_pin_code", PasswordEncoder.encode("1234")).commit();
        LockUtils.setPasswordMode(app, 1);
        SwitchPanel panel = openPanel();
        View security = lock.findViewById(R.id.security_layout);
        // The PIN pad starts hidden.
        assertEquals(View.GONE, security.getVisibility());
        tap(panel.findViewById(R.id.phonecall));
        // The call button starts PanelActiivity instead of dialing; creating it starts nothing
        // further, but it shows the lock screen's PIN pad and closes the panel.
        Intent trampoline = shadowOf(app).getNextStartedActivity();
        assertEquals(PanelActiivity.class.getName(), trampoline.getComponent().getClassName());
        Robolectric.buildActivity(PanelActiivity.class, trampoline).create();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(View.VISIBLE, security.getVisibility());
        assertClosed();
        // Only after the right PIN is the dial intent started and the lock screen finished.
        PinPatternUnlockTest.typeOnPinPad(lock, "1234");
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(lock.isFinishing());
    }

    private View startLockScreenWithBar() {
        lock = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        // The lock screen asks for WindowService during setup; building the service from that same
        // intent adds the bar window.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(WindowService.class.getName(), started.getComponent().getClassName());
        // never destroyed: WindowService.onDestroy ends the process
        Robolectric.buildService(WindowService.class, started).create();
        List<View> views = windowViews();
        // The bar is taken to be the newest window view.
        return views.get(views.size() - 1);
    }

    private SwitchPanel openPanel() {
        drag(startLockScreenWithBar(), 300, 200);
        return findPanel();
    }

    private List<View> windowViews() {
        // Every view currently added to the window manager, read through Robolectric's shadow;
        // windows removed again drop out of the list.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Returns null when no window holds a SwitchPanel as its first child, which assertClosed reads
     * as closed.
     */
    private SwitchPanel findPanel() {
        for (View view : windowViews()) {
            if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                    && ((ViewGroup) view).getChildAt(0) instanceof SwitchPanel) {
                return (SwitchPanel) ((ViewGroup) view).getChildAt(0);
            }
        }
        return null;
    }

    /**
     * One gesture: down at fromX, a move to each toX in turn, and up at the last toX, all at y 10
     * with one shared down time; toX must not be empty.
     */
    private static void drag(View view, float fromX, float... toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        for (float x : toX) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX[toX.length - 1], 10, 0));
        ShadowLooper.idleMainLooper();
    }

    private void assertClosed() {
        // Runs main-looper tasks due within the next 200 ms, so a delayed removal of the panel is
        // done before the check.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(findPanel());
    }

    private static void touchBar(SeekBar bar, float fraction) {
        // Maps fraction onto the track between the paddings: with left and right padding 16 and
        // width 200, 0.5 lands at 16 + 0.5 × 168 = 100.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    /**
     * A down alone, with no up, is enough for the window's inside or outside test.
     */
    private static void touchDown(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Taps at the view's centre, so the view must already be laid out with a size.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
