/*
 * Full-screen lock activity. onCreate sets up the wallpaper, clock and date text, an optional PIN
 * or pattern view and the drag-to-camera gesture, marks the lock as active in sp_lock and starts
 * WindowService when enabled; onDestroy undoes each of these. Every unlock goes through
 * requestUnlock, which either reveals the security pad or calls unlock, and unlock runs the chosen
 * follow-up action before finishing with the configured exit animation. Key chords and long volume
 * presses in dispatchKeyEvent also request an unlock. While the activity is resumed with parallax
 * on, accelerometer readings shift the wallpaper through its padding.
 */
package com.hi.locker;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.hi.animation.GlowPadView;
import com.hi.locker.service.LockService;
import com.hi.locker.service.WindowService;
import com.hi.locker.setting.MainSettingActivity;
import com.hi.locker.ui.PinView;
import com.hi.locker.util.AppInitializer;
import com.hi.locker.util.LockUtils;
import com.hi.locker.util.PathUtils;
import com.hi.locker.wallpaper.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ScreenLockActivity extends BaseActivity implements SensorEventListener {

    /**
     * Set true at the end of onCreate and false in onDestroy.
     */
    public static boolean isActivityVisible = false;
    public static boolean keyguardEnabled = true;
    /**
     * Holds either WADE_STATE_NORMAL or WADE_STATE_SWEEPABLE. onTouchEvent moves views only in the
     * sweepable state and returns to normal on every ACTION_UP.
     */
    int dragState = WADE_STATE_NORMAL;
    /**
     * Raw lists of Float, one per axis, holding at most the 20 latest accelerometer readings.
     * onSensorChanged drops the oldest reading before adding a new one.
     */
    List tiltXHistory = new ArrayList<>();
    List tiltYHistory = new ArrayList<>();
    LinearLayout securityLayout;
    int securityType;
    float tiltX;
    float tiltY;
    TextView timeView;
    TextView dateView;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no lock screen
     * exists.
     */
    private static ScreenLockActivity instance;
    private ImageView wallpaperView;
    /**
     * Parsed from pre_urgent_unlock, default 2. Mode 2 enables Back-plus-volume chords, mode 1
     * enables a long volume press, and any other value enables neither.
     */
    private static int urgentUnlockIndex;
    /**
     * Chord state for dispatchKeyEvent. One pair tracks Back with volume-down and the other tracks
     * Back with volume-up; each flag is set on its key's ACTION_DOWN.
     */
    private boolean backHeldForDown = false;
    private boolean volumeDownHeld = false;
    private boolean backHeldForUp = false;
    private boolean volumeUpHeld = false;
    /**
     * Follow-up code run by unlock: 512 camera, 1024 flashlight, 256 global search. It stays 0,
     * which runs nothing, until requestUnlock stores another value.
     */
    private int unlockAction;
    private boolean hasSecurityView;
    private View mainView;
    private int timeFormatIndex;
    private int dateFormatIndex;
    private RelativeLayout bottomLayout;
    private int touchStartY;
    private int lastTouchY;
    /**
     * Screen height minus status bar height, fixed in onCreate. Half of it is the upward drag
     * needed to open the camera.
     */
    private int usableHeight;
    /**
     * Current vertical offset, in pixels, of the dragged views. Fill-after animations do not move
     * the layout, so this value records where the last animation left the views.
     */
    private int dragOffset = 0;
    private static final int WADE_STATE_NORMAL = 16;
    static final int WADE_STATE_SWEEPABLE = 18;

    private ImageView cameraView;
    private ImageView cameraBgView;
    private boolean useSystemWallpaper = false;
    private BroadcastReceiver timeTickReceiver = new ScreenClockReceiver(this);
    private SensorManager sensorManager;
    private SimpleDateFormat timeFormatter;
    GlowPadView glowPad;
    private Handler handler = new Handler();
    private Runnable finishRunnable = new ScreenGcTask(this);
    private BroadcastReceiver securityReceiver = new LaunchReceiver(this);
    /**
     * Static, so a pool outlives a single activity instance. loadLockSound releases the old pool
     * before creating a new one.
     */
    static SoundPool soundPool;
    static int soundLoadId;

    // Touching the camera icon makes the main view draggable (WADE_STATE_SWEEPABLE): dragged up,
    // the clock slides away and the camera opens.
    final void hideClockByAnim() {
        dragState = WADE_STATE_SWEEPABLE;
    }

    public static ScreenLockActivity getInstance() {
        return instance;
    }

    /**
     * On phones, a switch to landscape is forced back to portrait; tablets keep the new
     * orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!LockUtils.isTablet(this)) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // AppInitializer.init runs before the super call here, as it does in the other lifecycle
        // callbacks.
        AppInitializer.init();

        super.onCreate(savedInstanceState);

        instance = this;

        if (!LockUtils.isTablet(this)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        useSystemWallpaper = preferences.getBoolean("sys_wallpaper", false);

        loadLockSound(false);

        securityType = LockUtils.getPasswordMode(this);

        setContentView(R.layout.activity_screen_lock);

        wallpaperView = (ImageView) this.findViewById(R.id.root);

        if (useSystemWallpaper) {

            try {
                // In system-wallpaper mode the image view is left empty. With 3D parallax on, the
                // view is also enlarged by 20% on both axes.
                wallpaperView.setImageDrawable(null);

                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_parallax_3d", false)) {
                    wallpaperView.setScaleY(1.2F);
                    wallpaperView.setScaleX(1.2F);
                }
            } catch (Exception e) {

            } catch (Error error) {

            }

        } else {

            final SharedPreferences wallpaperPrefs = getSharedPreferences(
                    "wallpaper_perfs", Context.MODE_MULTI_PROCESS);

            // key_wallpaper_action picks the source: 1 is a bundled drawable named in prefs and 2
            // is a decoded temp.png. Any other value sets nothing, so the default wallpaper is
            // applied further down.
            switch (wallpaperPrefs.getInt("key_wallpaper_action", 0)) {

                case 1:
                    final String name = wallpaperPrefs.getString(
                            "key_wallpaper_imagename", null);

                    if (name != null) {
                        // getIdentifier returns 0 for an unknown name, and the check keeps that
                        // case from touching the view.
                        int imageId = getResources().getIdentifier(name,
                                "drawable", getPackageName());

                        if (imageId > 0) {
                            wallpaperView.setImageResource(imageId);
                        }
                    }

                    break;

                case 2:

                    Point screenPoint = BitmapUtils.getScreenSize(getWindowManager()
                            .getDefaultDisplay());

                    final int screenWidth = screenPoint.x;
                    final int screenHeight = screenPoint.y;

                    // Decoded to fit the screen size, from the primary directory first and from
                    // the fallback directory only when the first attempt yields null.
                    Bitmap bmp = BitmapUtils.decodeBitmap(PathUtils.getPrimaryDir() + "/temp.png",
                            screenWidth, screenHeight);

                    if (bmp == null) {
                        bmp = BitmapUtils.decodeBitmap(PathUtils.getFallbackDir()
                                + "/temp.png", screenWidth, screenHeight);
                    }

                    if (bmp != null) {
                        BitmapDrawable background = new BitmapDrawable(bmp);
                        wallpaperView.setImageDrawable(background);
                    } else {
                        // Resource id 0 clears the image, which lets the default-wallpaper check
                        // below take over.
                        wallpaperView.setImageResource(0);
                    }
                    break;
            }
        }

        // Last resort for every custom-wallpaper path that left the view without a drawable.
        if (wallpaperView.getDrawable() == null && !useSystemWallpaper) {
            wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_01));
        }

        glowPad = (GlowPadView) findViewById(R.id.glow_pad_view);
        mainView = findViewById(R.id.mainviewId);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);
        cameraView = (ImageView) findViewById(R.id.camera);
        cameraBgView = (ImageView) findViewById(R.id.cameraBgId);

        Display display = this.getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();

        int statusBarHeight = 0;
        // Check status bar
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // Example: a 1920 px display with a 72 px status bar gives 1848, so an upward drag of 924
        // px or more opens the camera.
        usableHeight = screenHeight - statusBarHeight;

        timeView = (TextView) this.findViewById(R.id.time);
        dateView = (TextView) this.findViewById(R.id.date);

        // The tick receiver, colour, formats and font are applied only when the layout has both
        // text views.
        if (timeView != null && dateView != null) {
            this.registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

            final int lockTextColor = preferences.getInt("pre_textcolor", Color.WHITE);
            // The colour is set only when it differs from white; otherwise the layout's own colour
            // stays.
            if (lockTextColor != Color.WHITE) {
                timeView.setTextColor(lockTextColor);
                dateView.setTextColor(lockTextColor);
            }

            // Format choices are stored as strings, so a non-numeric value throws
            // NumberFormatException here.
            timeFormatIndex = Integer.parseInt(preferences.getString("pre_time_format", "0"));
            dateFormatIndex = Integer.parseInt(preferences.getString("pre_date_format", "0"));

            timeView.setText(formatTime());
            dateView.setText(formatDate());

            final Typeface typeface = Typeface.createFromAsset(getAssets(),
                    "fonts/hlul.ttf");

            timeView.setTypeface(typeface);
            dateView.setTypeface(typeface);
        }

        isActivityVisible = true;
        LockService.lockEnabled = true;

        // The bottom bar is hidden whenever the system wallpaper is used.
        if (bottomLayout != null && useSystemWallpaper) {
            bottomLayout.setVisibility(View.GONE);
        }


        if (cameraView != null) {
            cameraView.setOnTouchListener(new ScreenTouchListener(this));
        }

        urgentUnlockIndex = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pre_urgent_unlock", "2"));

        securityLayout = (LinearLayout) this.findViewById(R.id.security_layout);
        final LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        View secView = null;

        // Reads the same LockUtils.getPasswordMode value as securityType. Mode 1 inflates the PIN
        // view and mode 2 the pattern view into securityLayout. Any other mode adds nothing and
        // leaves hasSecurityView false, so requestUnlock unlocks directly.
        final int securityMode = LockUtils.getPasswordMode(this);
        if (securityMode == 1) {
            hasSecurityView = true;
            secView = inflater.inflate(R.layout.keyguard_pin_view, null);
        } else if (securityMode == 2) {
            hasSecurityView = true;
            secView = inflater.inflate(R.layout.keyguard_pattern_view, null);
        }

        if (secView != null) {
            securityLayout.addView(secView);
        }

        // LaunchReceiver handles this action. onDestroy unregisters it inside a try block.
        this.registerReceiver(securityReceiver,
                new IntentFilter("com.hi.locker.action_display_security"));

        final SharedPreferences lockPrefs = getSharedPreferences(
                "sp_lock", Context.MODE_MULTI_PROCESS);

        // commit writes synchronously, and the multi-process mode makes other processes reload the
        // file. onDestroy sets the same flag back to false.
        lockPrefs.edit().putBoolean("key_hi_locker_is_locked", true)
                .commit();

        // key_enable_switch defaults to true. onDestroy checks the same key to decide whether to
        // stop the service.
        if (lockPrefs.getBoolean("key_enable_switch", true)) {
            startService(new Intent(this, WindowService.class));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Each press resets both the gesture start and the reference point for move steps.
                touchStartY = (int) event.getRawY();
                lastTouchY = (int) event.getRawY();
                break;

            case MotionEvent.ACTION_UP:
                if (dragState == WADE_STATE_SWEEPABLE) {
                    int curY = (int) event.getRawY();
                    // Positive when the finger moved up, because raw Y grows downward.
                    int delta = touchStartY - curY;

                    // Example: with usableHeight 1848 the threshold is a delta of 924. A 900 px
                    // swipe only springs back over 300 ms.
                    if (delta >= usableHeight / 2) {
                        LockUtils.launchCamera(this);
                        // After the camera launch, both views are animated back and dragOffset is
                        // reset to 0, so the next drag starts from rest.
                        animateTranslation(mainView, dragOffset, -usableHeight, 1000);
                        dragOffset = -usableHeight;

                        animateTranslation(mainView, dragOffset, 0, 200);
                        animateTranslation(wallpaperView, dragOffset, 0, 200);
                        dragOffset = 0;
                    } else {
                        animateTranslation(mainView, dragOffset, 0, 300);
                        animateTranslation(wallpaperView, dragOffset, 0, 300);
                        dragOffset = 0;
                    }
                }

                // Every release ends sweepable mode, so the camera icon must be touched again
                // before the next drag.
                if (dragState != WADE_STATE_NORMAL) {
                    dragState = WADE_STATE_NORMAL;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int curY = (int) event.getRawY();
                if (dragState == WADE_STATE_SWEEPABLE) {
                    // Each move animates from the current offset by the finger's step since the
                    // last event. Example: offset -100, lastTouchY 800 and curY 760 move both
                    // views to -140.
                    animateTranslation(mainView, dragOffset, dragOffset + curY - lastTouchY, 30);
                    animateTranslation(wallpaperView, dragOffset, dragOffset + curY - lastTouchY, 30);
                    dragOffset += curY - lastTouchY;
                    lastTouchY = curY;
                }
                break;
            default:
                break;
        }
        // Every touch event is consumed.
        return true;
    }

    /**
     * setFillAfter keeps the view drawn at toY after the animation ends. The view's layout
     * position itself does not change.
     */
    private static void animateTranslation(View view, float fromY, float toY, int duration) {
        final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromY, toY);
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);
        view.startAnimation(translateAnimation);
    }

    @SuppressLint("SimpleDateFormat")
	public final String formatTime() {
        try {
            // Index 0 follows the system 12/24-hour setting. Index n picks TIME_FORMATS[n - 1];
            // for example, pref "2" uses TIME_FORMATS[1].
            if (timeFormatIndex != 0) {
                timeFormatter = new SimpleDateFormat(
                        LockUtils.TIME_FORMATS[timeFormatIndex - 1]);
            } else {
                if (DateFormat.is24HourFormat(getApplicationContext())) {
                    timeFormatter = new SimpleDateFormat("HH:mm");
                } else {
                    // hh gives 12-hour hours with no AM/PM marker, so 14:05 shows as 02:05.
                    timeFormatter = new SimpleDateFormat("hh:mm");
                }
            }

        } catch (NullPointerException e) {

        }

        // A new formatter is built on every call, so a changed 24-hour setting shows on the next
        // tick.
        return timeFormatter.format(new Date());
    }
    
    

	@SuppressLint("SimpleDateFormat")
	public final String formatDate() {
        SimpleDateFormat sdf;

        // Index 0 picks a locale default: a Chinese pattern when the configured country is CN or
        // TW, otherwise month, day and full weekday. Index n picks DATE_FORMATS[n - 1].
        if (dateFormatIndex != 0) {
            sdf = new SimpleDateFormat(
                    LockUtils.DATE_FORMATS[dateFormatIndex - 1]);
        } else {
            if (getApplicationContext().getResources().getConfiguration().locale.getCountry().equals("CN") || getApplicationContext().getResources().getConfiguration().locale.getCountry().equals("TW")) {
                sdf = new SimpleDateFormat("E, MMMdd日");
            } else {
                sdf = new SimpleDateFormat("MMM dd, EEEE");
            }
        }
        return sdf.format(new Date());
    }

    public static void startLockScreen(Context context) {
        AppInitializer.init();

        // Closes the settings screen first if it is open.
        if (MainSettingActivity.getInstance() != null) {
            MainSettingActivity.getInstance().finish();
        }

        Intent intent = new Intent(context, ScreenLockActivity.class);
        // NEW_TASK is required because context need not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    public final void unlock() {

        // Loads the unlock sound only when the lock-sound preference is on.
        loadLockSound(true);

        this.sendBroadcast(new Intent("com.hi.locker.ACTION_SCREEN_LOCK_PASS"));

        LockService.unlockPassed = true;

        // Codes come from requestUnlock. Code 256 opens the system's global search activity, and
        // unknown codes do nothing.
        switch (unlockAction) {

            case 512:
                LockUtils.launchCamera(this);
                break;
            case 1024:
                LockUtils.toggleFlashlight(this);
                break;
            case 256:
                SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
                ComponentName componentName = searchManager.getGlobalSearchActivity();
                Intent intent = new Intent();
                intent.setComponent(componentName);

                LockUtils.startIntent(this, intent);
                break;

        }

        // finish applies the chosen exit transition. finishRunnable then runs one second later on
        // the handler created with this activity.
        finish();

        handler.postDelayed(finishRunnable, 1000L);

    }

    private void loadLockSound(boolean unlock) {
        // Does nothing when enable_locksound_button is off, leaving soundPool and soundLoadId
        // unchanged.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_locksound_button", false)) {
            if (soundPool != null) {
                soundPool.release();
            }
            // One stream at a time on the system audio stream. soundLoadId keeps the loaded
            // sample's id for the listener that is attached after the load call.
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            if (unlock) {
                soundLoadId = soundPool.load(getApplicationContext(), R.raw.unlock, 1);
            } else {
                soundLoadId = soundPool.load(getApplicationContext(), R.raw.lock, 1);
            }
            soundPool.setOnLoadCompleteListener(new ScreenSoundListener(this));
        }
    }

    static Intent getClockIntent(ScreenLockActivity activity) {
        // The Intent copy constructor returns a separate object, so flags set by callers do not
        // reach the intent LockUtils built.
        return new Intent(LockUtils.getClockIntent(activity));
    }

    // Returns the launch intent of the first installed calculator app, or null
    static Intent getCalculatorIntent(ScreenLockActivity activity) {
        Intent launchIntent;
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            // Matches any package whose lower-cased name contains "calcul", such as
            // com.example.calculator. Packages without a launch intent are skipped, and the first
            // usable one in the package manager's list is returned.
            if (!info.packageName.toString().toLowerCase(Locale.ENGLISH).contains("calcul")) {
                continue;
            }
            String packageName = info.packageName.toString();
            launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            }
            if (launchIntent != null) {
                return launchIntent;
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves the lock screen. It resets the glow pad, closes a visible security
        // pad, clears any pending launch intent and typed PIN, and returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            glowPad.reset(true);

            if (securityLayout != null && securityLayout.getVisibility() == View.VISIBLE) {
                securityLayout.setVisibility(View.GONE);
                this.setGlowPadVisibility(View.VISIBLE);
                LockUtils.launchIntent = null;
                PinView.enteredPin = "";
                try {
                    ((PinView) securityLayout).showIndicators(PinView.enteredPin
                            .length());
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    static void hideGlowPad(ScreenLockActivity activity) {
        activity.setGlowPadVisibility(View.GONE);
    }

    final void setGlowPadVisibility(final int visibility) {
        glowPad.setVisibility(visibility);
    }

    /**
     * With a PIN or pattern set, this only reveals the pad and keeps unlockAction for a later
     * unlock call. Otherwise it unlocks at once.
     */
    public final void requestUnlock(final int unlockAction) {
        this.unlockAction = unlockAction;

        if (hasSecurityView) {
            setGlowPadVisibility(View.GONE);
            securityLayout.setVisibility(View.VISIBLE);
        } else {
            unlock();
        }
    }

    @Override
    protected void onStart() {
        AppInitializer.init();
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.logEvent("Event_start_main_ScreenLockActivity");
        // Restores the glow pad when the main view was left hidden.
        if (mainView.getVisibility() == View.GONE) {
            setGlowPadVisibility(View.VISIBLE);
        }
        // The camera background animation restarts every time the activity becomes visible.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.camera_tweened);
        cameraBgView.startAnimation(animation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onResume() {
        AppInitializer.init();
        super.onResume();
        glowPad.ping();
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The accelerometer is registered only while the activity is resumed with parallax on, at
        // the fastest delay; onPause unregisters it.
        if (preferences.getBoolean("enable_parallax_3d", false)) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            }
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    protected void onPause() {
        AppInitializer.init();
        super.onPause();

        glowPad.reset(true);

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        AppInitializer.init();

        super.onDestroy();

        this.unregisterReceiver(timeTickReceiver);

        final SharedPreferences lockPrefs = getSharedPreferences(
                "sp_lock", Context.MODE_MULTI_PROCESS);

        // Mirrors onCreate: clears the locked flag and stops WindowService under the same
        // key_enable_switch check.
        lockPrefs.edit().putBoolean("key_hi_locker_is_locked", false)
                .commit();

        if (lockPrefs.getBoolean("key_enable_switch", true)) {
            stopService(new Intent(this, WindowService.class));
        }

        // Clearing the static instance and the shared launch intent keeps them from pointing at
        // this destroyed activity.
        securityLayout = null;
        instance = null;
        LockUtils.launchIntent = null;

        // Drops the drawables and view references this activity holds.
        if (wallpaperView != null) {
            wallpaperView.setImageDrawable(null);
            wallpaperView.invalidate();
            wallpaperView = null;
        }

        if (cameraView != null) {
            cameraView.setImageDrawable(null);
            cameraView = null;
        }

        if (cameraBgView != null) {
            cameraBgView.setImageDrawable(null);
            cameraBgView = null;
        }
        glowPad = null;
        dateView = null;
        timeView = null;

        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Any exception here is ignored.
        try {
            unregisterReceiver(securityReceiver);
        } catch (Exception e) {

        }

        isActivityVisible = false;
        LockService.lockEnabled = false;

        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {

            case Sensor.TYPE_ACCELEROMETER:

                // Moving averages of the last 20 readings drive the parallax offset
                float newTiltX = event.values[0];
                // Once 20 readings are held, the oldest is removed before each add, so each
                // average covers 1 to 20 readings.
                if (tiltXHistory.size() == 20) {
                    tiltXHistory.remove(0);
                }
                tiltXHistory.add(newTiltX);
                tiltX = average(tiltXHistory);

                // The Y history takes values[2], the accelerometer's Z axis.
                float newTiltY = event.values[2] ;
                if (tiltYHistory.size() == 20) {
                    tiltYHistory.remove(0);
                }
                tiltYHistory.add(newTiltY);
                tiltY = average(tiltYHistory);

                float screenWidth = getScreenDisplay().getWidth();
                float screenHeight = getScreenDisplay().getHeight();
                // Example: 1080x1920 gives an aspect of about 1.778. With tiltX 0 and tiltY 9.8,
                // the padding is left -130, top -200, right -130 and bottom -263. Each tilt unit
                // adds 15 px to one side and removes 15 px from the opposite side, so each pair's
                // sum stays fixed and the image only shifts.
                float aspect = screenHeight / screenWidth;
                float imageWidth = 130;
                int resultL = Math.round(tiltX * 15 - imageWidth);
                int resultT = Math.round(tiltY * 15 - (float) (imageWidth * aspect * 1.5));
                int resultR = Math.round(-tiltX * 15 - imageWidth);
                int resultB = Math.round(-tiltY * 15 - (float) (aspect * imageWidth * 0.5));
                if (wallpaperView != null) {
                    wallpaperView.setPadding(resultL, resultT, resultR, resultB);
                    wallpaperView.invalidate();
                }
                break;


        }
    }

    private Display getScreenDisplay() {
        return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    /**
     * Mean of the Float values. Callers add a reading first, so the list holds 1 to 20 items here.
     */
    private static Float average(List l) {
        Float sum = 0.0f;
        for (Iterator iterator = l.isEmpty() ? null : l.iterator(); iterator.hasNext(); )
            sum += (Float) iterator.next();
        return sum / l.size();
    }

    // Urgent unlock: Back with a volume key, or a held volume key; a PIN or pattern still asks for its pad.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        final int keyCode = event.getKeyCode();

        // Mode 2 runs two independent chord trackers on every event. Example: Back down,
        // volume-down down, then releasing either key calls requestUnlock. A volume-down release
        // without Back held, a Back release without volume-down held, or any other key clears the
        // pair.
        if (urgentUnlockIndex == 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                backHeldForDown = true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                volumeDownHeld = true;
            } else if ((keyCode != KeyEvent.KEYCODE_VOLUME_DOWN || backHeldForDown) && (keyCode != KeyEvent.KEYCODE_BACK || volumeDownHeld)) {
                if (backHeldForDown && volumeDownHeld && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.v("locker", "urgentUnlockIndex == 2");
                    requestUnlock(unlockAction);
                }
                // Both flags are cleared after the unlocking release too, so releasing the second
                // key does not unlock again.
                backHeldForDown = false;
                volumeDownHeld = false;
            } else {
                backHeldForDown = false;
                volumeDownHeld = false;
            }

            // Same tracker for Back with volume-up; one Back press feeds both trackers.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                backHeldForUp = true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                volumeUpHeld = true;
            } else if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP || backHeldForUp) && (keyCode != KeyEvent.KEYCODE_BACK || volumeUpHeld)) {
                if (backHeldForUp && volumeUpHeld && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.v("locker", "urgentUnlockIndex == 2");
                    requestUnlock(unlockAction);
                    backHeldForUp = false;
                    volumeUpHeld = false;
                } else {
                    backHeldForUp = false;
                    volumeUpHeld = false;
                }
            } else {
                backHeldForUp = false;
                volumeUpHeld = false;
            }
        } else if (urgentUnlockIndex == 1) {
            // Mode 1 fires on the 15th auto-repeat of a held volume key and consumes that event.
            // Earlier repeats pass on to super.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getRepeatCount() == 15) {
                Log.v("locker", "urgentUnlockIndex == 1");
                requestUnlock(unlockAction);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getRepeatCount() == 15) {
                Log.v("locker", "urgentUnlockIndex == 1");
                requestUnlock(unlockAction);
                return true;
            }
        }

        // In mode 2 events always pass on, so Back still reaches onKeyDown.
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();

        // pre_unlock_anim values 0 to 3 pick the normal, TV, rotate or alpha animation, used as
        // both enter and exit. Any other value keeps the default transition. The override takes
        // effect because it directly follows super.finish().
        switch (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("pre_unlock_anim", "0"))) {
            case 0:
                overridePendingTransition(R.anim.lock_screen_exit_normal, R.anim.lock_screen_exit_normal);
                break;
            case 1:
                overridePendingTransition(R.anim.lock_screen_exit_tv, R.anim.lock_screen_exit_tv);
                break;
            case 2:
                overridePendingTransition(R.anim.lock_screen_exit_rotate, R.anim.lock_screen_exit_rotate);
                break;
            case 3:
                overridePendingTransition(R.anim.lock_screen_exit_alpha, R.anim.lock_screen_exit_alpha);
        }

    }
}
