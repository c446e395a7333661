/*
 * Shows a lock screen with a clock, a date, a notification list, an optional PIN or pattern pad, a
 * wallpaper and a bottom area holding left, centre and right icons. onCreate reads preferences to
 * pick the clock views, text colour, wallpaper source, emergency-key mode and security mode, then
 * writes a "locked" flag to the multi-process "sp_lock" preferences; onDestroy clears that flag
 * and undoes the registrations made in onCreate. Unlocking comes from emergency key combinations,
 * taps, or AffordanceHelper callbacks, and all ends in unlockAndFinish. Static package-level
 * methods that take the activity as a parameter give outside code a way to reach its private
 * members.
 */
package com.hi.locker;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.hi.locker.android_l.AffordanceCallback;
import com.hi.locker.android_l.AffordanceHelper;
import com.hi.locker.android_l.KeyguardAffordanceView;
import com.hi.locker.android_l.KeyguardBottomAreaView;
import com.hi.locker.android_l.KeyguardIndicationTextView;
import com.hi.locker.android_l.SwipeInterpolator;
import com.hi.locker.service.LockService;
import com.hi.locker.service.WindowService;
import com.hi.locker.setting.MainSettingActivity;
import com.hi.locker.util.LockUtils;
import com.hi.locker.util.PathUtils;
import com.hi.locker.wallpaper.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AndroidLStyleActivity extends BaseActivity implements SensorEventListener, AffordanceCallback {
    /**
     * Set true in onCreate and false in onDestroy, so it is true only while an instance of this
     * screen exists.
     */
    public static boolean isActive = false;
    public static boolean isDismissing = false;
    /**
     * Static, so it is shared by all instances; onCreate fills it and onDestroy nulls it.
     * scaleViews and setViewsAlpha use it without a check, so they rely on the layout containing
     * notifier_layout.
     */
    public static LinearLayout notifierLayout;


    public static LinearLayout.LayoutParams clockParams;
    public static LinearLayout.LayoutParams dateParams;
    /**
     * Read from "pre_urgent_unlock" (default "2"). In dispatchKeyEvent, 2 enables the
     * back-plus-volume combinations, 1 enables a long volume press, and any other value turns
     * emergency unlock off.
     */
    private static int urgentUnlockMode;
    float lastDragY;
    float lastMoveX;
    float lastMoveY;
    boolean isEnabled;
    boolean hasSecureInput;
    private SensorManager sensorManager;
    int securityMode;
    private TextClock timeClock;
    private TextClock dateClock;
    private float tiltX;
    private float tiltY;
    private boolean backHeldForDown = false;
    private boolean volumeDownHeld = false;
    private boolean backHeldForUp = false;
    private boolean volumeUpHeld = false;
    private int timeFormatIndex;
    private int dateFormatIndex;
    private boolean isEnabledFlag = true;
    /**
     * These two lists are sliding windows of at most 20 accelerometer readings, for the x and z
     * axes. onSensorChanged averages them to smooth the parallax shift.
     */
    private List xHistory = new ArrayList();
    private List yHistory = new ArrayList();
    /**
     * Read from "sys_wallpaper" in onCreate. When set, the wallpaper image is cleared and the
     * fallback drawable is skipped.
     */
    private boolean useSystemWallpaper = false;
    FrameLayout rootLayout;
    Interpolator fastOutSlowInInterpolator;
    private Interpolator fastOutLinearInInterpolator;
    Interpolator unlockInterpolator;
    /**
     * The pool is static, so each new pool replaces the shared one. loadSound releases the old
     * pool before creating a new one, and onDestroy releases it.
     */
    static SoundPool soundPool;
    static int soundId;
    /**
     * Registered for "com.hi.locker.action_display_security" in onCreate and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver securityReceiver = new IntentLaunchReceiver(this);
    AffordanceHelper affordanceHelper;
    private float screenScale;
    float clockScale = 1.0f;
    float dateScale = 1.0f;
    float bottomScale = 1.0f;
    /**
     * Derived in onCreate as screenScale * 150. For example, a scale of 2.0 gives 300 px.
     */
    float swipeThreshold;
    /**
     * Set by onSwipingStarted and cleared through clearAffordanceActive.
     */
    boolean affordanceActive;
    private float clockYFractionMin;
    private float clockYFractionMax;
    KeyguardIndicationTextView indicationText;
    float swipeStartX;
    int trackedPointerId;
    boolean isTouchActive;
    // Set while a vertical drag is tracked; gestureBlocked, when set, keeps touches from starting one.
    boolean isVerticalDrag;
    boolean gestureBlocked;
    float bottomAreaStartY;
    /**
     * Run once and then dropped when an affordance triggers. A cancelled affordance drops it
     * without running it.
     */
    private Runnable pendingAction;
    /**
     * Set when a tap hint or an affordance unlock animation starts. While it is set, handleTap
     * ignores taps.
     */
    protected boolean isUnlocking;
    protected int touchSlop;
    protected KeyguardBottomAreaView bottomArea;
    TextView lowClockText;
    TextView lowDateText;
    private SimpleDateFormat timeFormat;
    /**
     * The three final fields set in the constructor work together. showIndication reposts
     * resetRunnable on resetHandler each time, so the indication clears indicationTimeout ms after
     * the latest message.
     */
    private final int indicationTimeout;
    private final Handler resetHandler;
    private final Runnable resetRunnable;

    /**
     * Set in onCreate, nulled in onDestroy and returned by getInstance. It is null whenever no
     * instance is alive.
     */
    private static AndroidLStyleActivity current;

    /**
     * The Handler binds to the Looper of the constructing thread, which for an activity is the
     * main thread. The delayed runnables therefore run on the UI thread.
     */
    public AndroidLStyleActivity() {
        this.indicationTimeout = 2000;
        this.resetHandler = new Handler();
        this.resetRunnable = new ClearIndicationTask(this);
    }

    static void clearAffordanceActive(AndroidLStyleActivity activity) {
        activity.affordanceActive = false;
    }

    public static AndroidLStyleActivity getInstance() {
        return current;
    }

    /**
     * On phones, an undefined orientation forces portrait again, matching the lock that onCreate
     * applies. Tablets may rotate freely.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!LockUtils.isTablet(this)) {
            if (newConfig.orientation == Configuration.ORIENTATION_UNDEFINED) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Published first, so getInstance returns this activity even while the rest of setup runs.
        current = this;

        context = this;
        if (!LockUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The Lollipop interpolator resources are loaded only on API 21 and later. Older devices
        // fall back to linear motion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.fastOutSlowInInterpolator = AnimationUtils.loadInterpolator(context, R.interpolator.fast_out_slow_in);
            this.fastOutLinearInInterpolator = AnimationUtils.loadInterpolator(context, R.interpolator.fast_out_linear_in);
        } else {
            this.fastOutSlowInInterpolator = new LinearInterpolator();
            this.fastOutLinearInInterpolator = new LinearInterpolator();
        }
        this.unlockInterpolator = new SwipeInterpolator();
        this.useSystemWallpaper = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("sys_wallpaper", false);

        isActive = true;
        loadSound(false);
        // -1 is the default and means the colours from the layout are kept.
        int color = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("pre_textcolor", -1);
        // A stored index n greater than 0 selects TIME_FORMATS[n-1] (or DATE_FORMATS[n-1]), so "2"
        // picks the second entry. 0 keeps the default pattern.
        this.timeFormatIndex = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pre_time_format", "0"));
        this.dateFormatIndex = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pre_date_format", "0"));
        // On API 17 and later, TextClock keeps itself current. Older devices use plain TextViews,
        // refreshed by timeTickReceiver through the once-a-minute ACTION_TIME_TICK. onDestroy
        // unregisters that receiver under the same SDK test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setContentView(R.layout.keyguard_android_l_mode_high_view);
            this.timeClock = (TextClock) findViewById(R.id.clock_view);
            this.dateClock = (TextClock) findViewById(R.id.date_view);
            if (color != -1 && this.timeClock != null && this.dateClock != null) {
                this.timeClock.setTextColor(color);
                this.dateClock.setTextColor(color);
            }
            if (this.timeFormatIndex != 0) {
                // The same pattern is set for both 12- and 24-hour modes, so the chosen format
                // applies whatever the system clock setting is.
                this.timeClock.setFormat12Hour(LockUtils.TIME_FORMATS[this.timeFormatIndex - 1]);
                this.timeClock.setFormat24Hour(LockUtils.TIME_FORMATS[this.timeFormatIndex - 1]);
            }
            if (this.dateFormatIndex != 0) {
                this.dateClock.setFormat12Hour(LockUtils.DATE_FORMATS[this.dateFormatIndex - 1]);
                this.dateClock.setFormat24Hour(LockUtils.DATE_FORMATS[this.dateFormatIndex - 1]);
            }
        } else {
            registerReceiver(this.timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
            setContentView(R.layout.keyguard_android_l_mode_low_view);
            this.lowClockText = (TextView) findViewById(R.id.tv_clock);
            this.lowDateText = (TextView) findViewById(R.id.low_date_view);
            if (this.lowClockText != null) {
                this.lowClockText.setText(getTimeText());
                if (color != -1) {
                    this.lowClockText.setTextColor(color);
                }
            }
            if (this.lowDateText != null) {
                this.lowDateText.setText(getDateText());
                if (color != -1) {
                    this.lowDateText.setTextColor(color);
                }
            }
        }
        this.rootLayout = (FrameLayout) findViewById(R.id.android_l_layout);
        this.rootLayout.setContentDescription("AndroidLLayout");
        this.modeLayout = (LinearLayout) findViewById(R.id.android_l_mode_layout);
        this.clockLayout = (RelativeLayout) findViewById(R.id.android_l_clock_layout);
        this.securityLayout = (LinearLayout) findViewById(R.id.security_layout);
        notifierLayout = (LinearLayout) findViewById(R.id.notifier_layout);
        this.bottomArea = (KeyguardBottomAreaView) findViewById(R.id.keyguard_bottom_area);
        this.indicationText = (KeyguardIndicationTextView) this.bottomArea.getIndicationView();
        // This activity is the AffordanceCallback, so the helper reports swipes back through
        // onSwipingStarted, onAffordanceTriggered and onAffordanceCancelled.
        this.affordanceHelper = new AffordanceHelper(this, this.context);
        this.edgeTapWidth = getResources().getDimensionPixelSize(R.dimen.edge_tap_area_width);
        this.touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        // getFraction with a base of 1 returns the raw fraction value stored in the resource.
        this.clockYFractionMin = getResources().getFraction(R.fraction.keyguard_clock_y_fraction_min, 1, 1);
        this.clockYFractionMax = getResources().getFraction(R.fraction.keyguard_clock_y_fraction_max, 1, 1);
        this.hintMoveDistance = getResources().getDimension(R.dimen.hint_move_distance);
        this.screenScale = LockUtils.getScreenScale(getApplicationContext());
        this.swipeThreshold = this.screenScale * 150.0f;
        urgentUnlockMode = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pre_urgent_unlock", "2"));
        registerReceiver(this.securityReceiver, new IntentFilter("com.hi.locker.action_display_security"));
        if (notifierLayout != null) {
            addNotificationListView(notifierLayout);
        }
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Mode 1 inflates the PIN pad and mode 2 the pattern pad; any other mode adds no pad.
        // hasSecureInput is set only in those two cases, and urgentUnlock and the phone affordance
        // depend on it to decide whether to show the pad.
        this.securityMode = LockUtils.getPasswordMode(this.context);
        View securityView = null;
        if (this.securityMode == 1) {
            this.hasSecureInput = true;
            securityView = inflater.inflate(R.layout.keyguard_pin_view, null);
        } else if (this.securityMode == 2) {
            this.hasSecureInput = true;
            securityView = inflater.inflate(R.layout.keyguard_pattern_view, null);
        }
        if (securityView != null) {
            this.securityLayout.addView(securityView);
        }
        if (this.rootLayout != null) {
            this.rootLayout.setOnTouchListener(this.touchListener);
        }
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            this.isLargeScreen = true;
        }
        this.wallpaperView = (ImageView) findViewById(R.id.root);
        // With the system wallpaper, the image view is emptied. When 3D parallax is on, the view
        // is enlarged by 20%, and onSensorChanged shifts it through padding.
        if (useSystemWallpaper) {
            try {
                wallpaperView.setImageDrawable(null);
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_parallax_3d", false)) {
                    wallpaperView.setScaleY(1.2f);
                    wallpaperView.setScaleX(1.2f);
                }
            } catch (Exception e) {
            } catch (Error e2) {
            }
        } else {
            // "key_wallpaper_action" 1 loads a bundled drawable by its stored name; an unknown
            // name gives id 0 and is skipped. Action 2 decodes temp.png at screen size, trying the
            // primary directory first and then the fallback directory. Any other value leaves the
            // view as the layout set it.
            SharedPreferences preferences = this.context.getSharedPreferences("wallpaper_perfs", Context.MODE_MULTI_PROCESS);
            int action = preferences.getInt("key_wallpaper_action", 0);
            switch (action) {
                 case 1:
                   String imageName = preferences.getString("key_wallpaper_imagename",null);
                    if (imageName != null){
                        int imageId = context.getResources().getIdentifier(imageName,"drawable",getPackageName());

                         if(imageId>0){
                            wallpaperView.setImageResource(imageId);
                    }
                }
                 break;
               case 2:
                    Point sz = BitmapUtils.getScreenSize(getWindowManager().getDefaultDisplay());
                    int width = sz.x;
                    int height = sz.y;
                    Bitmap wallpaperBitmap = BitmapUtils.decodeBitmap(PathUtils.getPrimaryDir() + "/temp.png", width, height);
                    if (wallpaperBitmap == null) {
                        wallpaperBitmap = BitmapUtils.decodeBitmap(PathUtils.getFallbackDir() + "/temp.png", width, height);
                    }
                    if (wallpaperBitmap != null) {
                        BitmapDrawable wd = new BitmapDrawable(wallpaperBitmap);
                        this.wallpaperView.setImageDrawable(wd);
                        break;
                    } else {
                        this.wallpaperView.setImageResource(0);
                        break;
                    }
            }
        }

        // If nothing above produced an image and the system wallpaper is not in use, the bundled
        // wallpaper_01 is shown instead.
        if (this.wallpaperView.getDrawable() == null && !useSystemWallpaper) {
            this.wallpaperView.setImageDrawable(getResources().getDrawable(R.drawable.wallpaper_01));
        }

        // commit writes synchronously to multi-process preferences, so other processes reading
        // "key_hi_locker_is_locked" see the flag at once. onDestroy writes false and stops
        // WindowService under the same "key_enable_switch" test.
        getSharedPreferences("sp_lock", MODE_MULTI_PROCESS).edit().putBoolean("key_hi_locker_is_locked", true).commit();
        if (getSharedPreferences("sp_lock", MODE_MULTI_PROCESS).getBoolean("key_enable_switch", true)) {
            startService(new Intent(AndroidLStyleActivity.this, WindowService.class));
        }
    }

    int edgeTapWidth;
    float hintMoveDistance;

    /**
     * The argument must be a ViewGroup because of the cast below. The list view is appended at
     * full width and content height.
     */
    public void addNotificationListView(View view) {
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        FrameLayout container = new com.hi.locker.notifier.NotificationListView(context);
        container.setLayoutParams(params);
        ((ViewGroup) view).addView(container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The accelerometer is registered at the fastest rate only when parallax is enabled. The
        // manager is fetched lazily and reused, and onStop unregisters the listener.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_parallax_3d", false)) {
            if (this.sensorManager == null) {
                this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            }
            this.sensorManager.registerListener(this, this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
        }
        // Each resume restores the bottom-area icons, undoing any swipe left half done.
        resetKeyguardViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
        }
    }

    /**
     * Copies the intent from LockUtils, so changes the caller makes do not touch the stored one.
     */
    static Intent getClockIntent(AndroidLStyleActivity activity) {
        return new Intent(LockUtils.getClockIntent(activity));
    }

    // Launch intent of the first installed package whose name contains "calcul".
    static Intent getCalculatorIntent(AndroidLStyleActivity activity) {
        Intent launchIntent;
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            // Lowercasing with Locale.ENGLISH keeps the match independent of the device locale.
            // Packages without a launch intent are skipped, and null is returned if none match.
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

    /**
     * Back never leaves the lock screen. It only hides a visible security pad and drops any launch
     * intent the phone affordance stored, and it returns true to consume the key. All other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (this.securityLayout != null && this.securityLayout.getVisibility() == View.VISIBLE && this.securityLayout != null) {
            this.securityLayout.setVisibility(View.GONE);
        }
        LockUtils.launchIntent = null;
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reverses onCreate: the locked flag is cleared and WindowService is stopped under the
        // same switch test.
        getSharedPreferences("sp_lock", MODE_MULTI_PROCESS).edit().putBoolean("key_hi_locker_is_locked", false).commit();
        if (getSharedPreferences("sp_lock", MODE_MULTI_PROCESS).getBoolean("key_enable_switch", true)) {
            stopService(new Intent(AndroidLStyleActivity.this, WindowService.class));
        }
        // The shared static references are nulled so they do not keep this destroyed activity's
        // views reachable.
        this.securityLayout = null;
        current = null;
        notifierLayout = null;
        if (this.wallpaperView != null) {
            this.wallpaperView.setImageDrawable(null);
            this.wallpaperView.invalidate();
            this.wallpaperView = null;
        }
        LockUtils.launchIntent = null;
        clockParams = null;
        dateParams = null;
        // unregisterReceiver throws if the receiver is not registered. Exceptions are swallowed so
        // the rest of teardown still runs.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                unregisterReceiver(this.timeTickReceiver);
            }
            unregisterReceiver(this.securityReceiver);
        } catch (Exception e) {
        }
        isActive = false;
        LockService.lockEnabled = false;
        if (soundPool != null) {
            soundPool.release();
        }
    }

    // After a release: clears the move values, so the next gesture measures from its own down point.
    void clearMoveValues() {
        this.lastDragY = 0.0f;
        this.lastMoveX = 0.0f;
        this.lastMoveY = 0.0f;
    }

    static void updateScale(AndroidLStyleActivity activity, float scale) {
        activity.scaleViews(scale);
    }

    static void updateAlpha(AndroidLStyleActivity activity, float alpha) {
        activity.setViewsAlpha(alpha);
    }

    // Shifts the wallpaper by the averaged accelerometer readings (parallax effect).
    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: {
                // The x axis feeds xHistory and the z axis feeds yHistory. Before each add, the
                // oldest entry is dropped once a window holds 20, so each average covers the
                // latest 20 readings.
                float xValue = event.values[0];
                if (this.xHistory.size() == 20) {
                    this.xHistory.remove(0);
                }
                this.xHistory.add(xValue);
                this.tiltX = average(this.xHistory);
                float zValue = event.values[2];
                if (this.yHistory.size() == 20) {
                    this.yHistory.remove(0);
                }
                this.yHistory.add(zValue);
                this.tiltY = average(this.yHistory);
                // The height/width ratio scales the vertical offsets. On a 1080x1920 display with
                // no tilt, the ratio is about 1.778, giving padding of left -130, top -347, right
                // -130 and bottom -116. Negative padding lets the image extend past the view.
                float displayWidth = getDefaultDisplay().getWidth();
                float aspectRatio = getDefaultDisplay().getHeight() / displayWidth;
                // Tilt moves the left and right (and top and bottom) offsets in opposite
                // directions. With tiltX = 2, left becomes -100 and right -160, which shifts the
                // image sideways.
                int left = Math.round(this.tiltX * 15.0f - 130.0f);
                int top = Math.round(this.tiltY * 15.0f - (float) (130.0f * aspectRatio * 1.5));
                int right = Math.round(-this.tiltX * 15.0f - 130.0f);
                int bottom = Math.round(-this.tiltY * 15.0f - (float) (aspectRatio * 130.0f * 0.5));
                if (this.wallpaperView != null) {
                    this.wallpaperView.setPadding(left, top, right, bottom);
                    this.wallpaperView.invalidate();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private Display getDefaultDisplay() {
        return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    }

    private Handler handler = new Handler();
    private Runnable finishRunnable = new GcTask(this);
    private BroadcastReceiver timeTickReceiver = new ClockReceiver(this);
    private View.OnTouchListener touchListener = new ActivityTouchListener(this);
    LinearLayout modeLayout;
    private RelativeLayout clockLayout;
    Context context;
    float minClockScale = 0.8f;
    float touchDownX;
    float touchDownY;
    float lastDragX;
    private ImageView wallpaperView;

    /**
     * The clock and the notification list take the given scale. The lock icon takes the
     * bottomScale field instead of the argument.
     */
    private void scaleViews(float scale) {
        this.clockLayout.setScaleX(scale);
        this.clockLayout.setScaleY(scale);
        notifierLayout.setScaleX(scale);
        notifierLayout.setScaleY(scale);
        this.bottomArea.getLockIcon().setScaleX(this.bottomScale);
        this.bottomArea.getLockIcon().setScaleY(this.bottomScale);
    }

    private void setViewsAlpha(float alpha) {
        this.clockLayout.setAlpha(alpha);
        notifierLayout.setAlpha(alpha);
    }

    /**
     * Returns the mean of the stored readings. Both callers add a reading just before calling, so
     * the list is not empty when this runs.
     */
    private static Float average(List list) {
        Float sum = 0.0f;
        Iterator iterator = null;
        if (!list.isEmpty()) {
            iterator = list.iterator();
        }
        while (iterator.hasNext()) {
            sum += (Float) iterator.next();
        }
        return sum / list.size();
    }

    private boolean isLargeScreen;
    LinearLayout securityLayout;

    /**
     * The pattern is rebuilt on every call. A chosen index wins; otherwise the system 24-hour
     * setting picks "HH:mm" (14:05) or "hh:mm" (02:05), the latter with no AM/PM marker.
     */
    public final String getTimeText() {
        try {
            if (this.timeFormatIndex != 0) {
                this.timeFormat = new SimpleDateFormat(LockUtils.TIME_FORMATS[this.timeFormatIndex - 1]);
            } else if (DateFormat.is24HourFormat(this.context)) {
                this.timeFormat = new SimpleDateFormat("HH:mm");
            } else {
                this.timeFormat = new SimpleDateFormat("hh:mm");
            }
        } catch (NullPointerException e) {
        }
        String timeText = this.timeFormat.format(new Date());
        return timeText;
    }

    /**
     * With no chosen format, the device country picks the pattern. "CN" and "TW" get a weekday,
     * then the month and day with the 日 suffix. Other countries get short month, two-digit day,
     * then the full weekday name.
     */
    public final String getDateText() {
        SimpleDateFormat dateFormat;
        if (this.dateFormatIndex != 0) {
            dateFormat = new SimpleDateFormat(LockUtils.DATE_FORMATS[this.dateFormatIndex - 1]);
        } else if (this.context.getResources().getConfiguration().locale.getCountry().equals("CN") || this.context.getResources().getConfiguration().locale.getCountry().equals("TW")) {
            dateFormat = new SimpleDateFormat("E, MMMdd日");
        } else {
            dateFormat = new SimpleDateFormat("MMM dd, EEEE");
        }
        return dateFormat.format(new Date());
    }

    // Emergency unlock: back + volume key combinations, or a long volume key press.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isEnabled = true;
        int keyCode = event.getKeyCode();
        // Mode 2 runs two trackers on every event: back plus volume-down, and back plus volume-up.
        // Each back press-down also restores the content, resets the icons and returns scale and
        // alpha to 1, undoing a shown pad or a half-finished swipe.
        if (urgentUnlockMode == 2) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.backHeldForDown = true;

                resetKeyguardViews();
                setContentVisibility(View.VISIBLE);
                scaleViews(1.0f);
                setViewsAlpha(1.0f);
                this.clockScale = 1.0f;
                this.dateScale = 1.0f;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.volumeDownHeld = true;
            } else if ((keyCode != KeyEvent.KEYCODE_VOLUME_DOWN || this.backHeldForDown) && (keyCode != KeyEvent.KEYCODE_BACK || this.volumeDownHeld)) {
                if (this.backHeldForDown && this.volumeDownHeld && ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP)) {
                    urgentUnlock();
                }
                this.backHeldForDown = false;
                this.volumeDownHeld = false;
            } else {
                this.backHeldForDown = false;
                this.volumeDownHeld = false;
            }
            // The same logic runs for volume-up. For example, back down, volume-up down, then back
            // up unlocks. A volume-up or back event that arrives without its partner held clears
            // both flags.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.backHeldForUp = true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.volumeUpHeld = true;
            } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP && !this.backHeldForUp) || (keyCode == KeyEvent.KEYCODE_BACK && !this.volumeUpHeld)) {
                this.backHeldForUp = false;
                this.volumeUpHeld = false;
            } else if (this.backHeldForUp && this.volumeUpHeld && ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_UP)) {
                urgentUnlock();
                this.backHeldForUp = false;
                this.volumeUpHeld = false;
            } else {
                this.backHeldForUp = false;
                this.volumeUpHeld = false;
            }
        } else {
            // In mode 1, holding either volume key until its 15th auto-repeat unlocks, and the
            // event is consumed. In any other mode, the keys pass through untouched.
            if (urgentUnlockMode != 1) {
                isEnabled = false;
            }
            if (isEnabled && ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.getRepeatCount() == 15) || (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getRepeatCount() == 15))) {
                urgentUnlock();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // With a PIN or pattern set, the urgent keys bring up its pad, as a swipe up does.
    private void urgentUnlock() {
        // Without a PIN or pattern, emergency unlock finishes the lock screen at once.
        if (this.securityLayout != null && this.hasSecureInput) {
            this.securityLayout.setVisibility(View.VISIBLE);
            if (this.bottomArea != null) {
                this.bottomArea.setVisibility(View.INVISIBLE);
            }
            setContentVisibility(View.GONE);
        } else {
            unlockAndFinish();
        }
    }

    /**
     * Does nothing unless "enable_locksound_button" is set. isRelock selects the unlock sound,
     * which unlockAndFinish uses, and false selects the lock sound, which onCreate uses. Loading
     * is asynchronous, and the listener is told when it finishes.
     */
    private void loadSound(boolean isRelock) {
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_locksound_button", false)) {
            if (soundPool != null) {
                soundPool.release();
            }
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            if (isRelock) {
                soundId = soundPool.load(getApplicationContext(), R.raw.unlock, 1);
            } else {
                soundId = soundPool.load(getApplicationContext(), R.raw.lock, 1);
            }
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
        }
    }

    /**
     * Loads the unlock sound, announces the pass by broadcast, and sets LockService.unlockPassed
     * before finishing. finishRunnable is posted to run one second after finish.
     */
    public final void unlockAndFinish() {
        loadSound(true);
        sendBroadcast(new Intent("com.hi.locker.ACTION_SCREEN_LOCK_PASS"));
        LockService.unlockPassed = true;
        finish();
        this.handler.postDelayed(finishRunnable, 1000);
    }

    /**
     * Closes the settings screen if it is open. FLAG_ACTIVITY_NEW_TASK is needed because the
     * caller's context may not be an activity.
     */
    public static void startLockScreen(Context context) {
        if (MainSettingActivity.getInstance() != null) {
            MainSettingActivity.getInstance().finish();
        }
        Intent intent = new Intent(context, AndroidLStyleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // "pre_unlock_anim" values 0 to 3 pick an exit animation, used for both the entering and
        // leaving transitions; other values keep the default. overridePendingTransition has to
        // follow finish to take effect.
        switch (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString("pre_unlock_anim", "0"))) {
            case 0:
                overridePendingTransition(R.anim.lock_screen_exit_normal, R.anim.lock_screen_exit_normal);
                return;
            case 1:
                overridePendingTransition(R.anim.lock_screen_exit_tv, R.anim.lock_screen_exit_tv);
                return;
            case 2:
                overridePendingTransition(R.anim.lock_screen_exit_rotate, R.anim.lock_screen_exit_rotate);
                return;
            case 3:
                overridePendingTransition(R.anim.lock_screen_exit_alpha, R.anim.lock_screen_exit_alpha);
                return;
            default:
                return;
        }
    }

    // Taps near the edges hint at the phone/camera affordances, elsewhere the unlock hint is played.
    static boolean handleTap(AndroidLStyleActivity activity, float x) {
        // The edge zones are edgeTapWidth px wide at each side of modeLayout. A centre tap
        // brightens the lock icon and slides the indication up by hintMoveDistance over 250 ms,
        // and isUnlocking blocks further taps until it is cleared. The method returns true in
        // every case, so taps are consumed.
        if (!activity.isUnlocking) {
            if (x < activity.edgeTapWidth) {
                activity.startAffordanceUnlock(false);
                activity.showIndication(activity.getResources().getString(R.string.android_l_unlock_for_phone));
            } else if (x > activity.modeLayout.getWidth() - activity.edgeTapWidth) {
                activity.startAffordanceUnlock(true);
                activity.showIndication(activity.getResources().getString(R.string.android_l_unlock_for_camera));
            } else {
                activity.setBottomAreaAlpha(true, true);
                ResetLockFlagTask hintEnd = new ResetLockFlagTask(activity);
                Math.max(0.0f, activity.rootLayout.getHeight() - activity.hintMoveDistance);
                ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.0f);
                animator.addUpdateListener(new BounceDownUpdater(activity));
                animator.setDuration(250L);
                animator.setInterpolator(activity.fastOutSlowInInterpolator);
                animator.addListener(new BounceDownEndListener(activity, hintEnd));
                animator.start();
                activity.bottomAreaStartY = activity.bottomArea.getIndicationView().getY();
                activity.bottomArea.getIndicationView().animate().y(activity.bottomAreaStartY - activity.hintMoveDistance).setDuration(250L)
                        .setInterpolator(activity.fastOutSlowInInterpolator)
                        .withEndAction(new SlideUpRunnable(activity)).start();
                activity.isUnlocking = true;
                activity.showIndication(activity.getResources().getString(R.string.android_l_unlock));
            }
        }
        return true;
    }

    static void updateLockIcon(AndroidLStyleActivity activity, boolean visible) {
        activity.setBottomAreaAlpha(visible, false);
    }

    /**
     * Visible means full alpha over 300 ms. Hidden means half alpha, either over 300 ms or at once
     * when animate is false.
     */
    final void setBottomAreaAlpha(boolean visible, boolean animate) {
        if (visible) {
            this.bottomArea.getLockIcon().setImageAlpha(1.0f, animate, 300);
        } else if (animate) {
            this.bottomArea.getLockIcon().setImageAlpha(0.5f, animate, 300);
        } else {
            this.bottomArea.getLockIcon().setImageAlpha(0.5f, animate, 0);
        }
    }

    /**
     * Makes the bottom area and its three icons visible again, then resets each icon through
     * AffordanceHelper with the same arguments.
     */
    private void resetKeyguardViews() {
        if (this.bottomArea != null) {
            this.bottomArea.setVisibility(View.VISIBLE);
            this.bottomArea.getLeftIcon().setVisibility(View.VISIBLE);
            this.bottomArea.getRightIcon().setVisibility(View.VISIBLE);
            this.bottomArea.getLockIcon().setVisibility(View.VISIBLE);
            if (!(this.bottomArea.getLeftIcon() == null || this.bottomArea.getRightIcon() == null || this.bottomArea.getLockIcon() == null)) {
                this.affordanceHelper.resetAffordance(this.bottomArea.getLeftIcon(), 0.0f, 0.5f, false, false);
                this.affordanceHelper.resetAffordance(this.bottomArea.getRightIcon(), 0.0f, 0.5f, false, false);
                this.affordanceHelper.resetAffordance(this.bottomArea.getLockIcon(), 0.0f, 0.5f, false, false);
            }
        }
    }

    static void hideContent(AndroidLStyleActivity activity) {
        activity.setContentVisibility(View.GONE);
    }

    /**
     * The notifier layout is checked for null because it is static and onDestroy clears it.
     */
    private void setContentVisibility(int visibility) {
        this.modeLayout.setVisibility(visibility);
        if (notifierLayout != null) {
            notifierLayout.setVisibility(visibility);
        }
    }

    /**
     * Runs a 450 ms animator with the swipe interpolator, and hands endAction to
     * BounceUpEndListener to run when it ends.
     */
    static void startBounceUp(AndroidLStyleActivity activity, Runnable endAction) {
        activity.rootLayout.getHeight();
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.0f);
        animator.addUpdateListener(new BounceUpUpdater(activity));
        animator.setDuration(450L);
        animator.setInterpolator(activity.unlockInterpolator);
        animator.addListener(new BounceUpEndListener(activity, endAction));
        animator.start();
    }

    private void showIndication(String indication) {
        // Removing before reposting leaves only one pending clear. Two messages 1.5 s apart clear
        // 2 s after the second, not after the first.
        this.resetHandler.removeCallbacks(this.resetRunnable);
        this.resetHandler.postDelayed(this.resetRunnable, this.indicationTimeout);
        this.indicationText.switchIndication(indication);
    }

    private void startAffordanceUnlock(final boolean right) {
        // The right animation starts only if the right icon is visible, and the left one only if
        // the left icon is visible.
        if (right && this.bottomArea.getRightIcon().getVisibility() != View.VISIBLE) {
            return;
        }
        if ((right || this.bottomArea.getLeftIcon().getVisibility() == View.VISIBLE)) {
            this.isUnlocking = true;
            this.affordanceHelper.animateUnlock(right, new ResetLockFlagTask(this));
        }
    }

    @Override
    public final void onAffordanceCancelled() {
        this.pendingAction = null;
    }

    /**
     * Any pending action runs before the target is handled.
     */
    @Override
    public final void onAffordanceTriggered(int result) {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
        // Phone: with a PIN or pattern, the dial intent is stored in LockUtils.launchIntent and
        // the pad is shown instead of dialing. Without one, the dialer is started, any launch
        // failure is ignored, and the screen unlocks.
        if (result == AffordanceHelper.TARGET_PHONE) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (this.securityLayout != null && this.hasSecureInput) {
                LockUtils.launchIntent = intent;
                this.securityLayout.setVisibility(View.VISIBLE);
                if (this.bottomArea != null) {
                    this.bottomArea.setVisibility(View.INVISIBLE);
                }
                setContentVisibility(View.GONE);
            } else {
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
                unlockAndFinish();
            }
        } else if (result == AffordanceHelper.TARGET_CAMERA) {
            Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onSwipingStarted() {
        this.affordanceActive = true;
    }

    /**
     * These getters serve AffordanceHelper and all delegate to the bottom area. The centre icon is
     * its lock icon.
     */
    @Override
    public final KeyguardAffordanceView getLeftIcon() {
        return this.bottomArea.getLeftIcon();
    }

    @Override
    public final KeyguardAffordanceView getCenterIcon() {
        return this.bottomArea.getLockIcon();
    }

    @Override
    public final KeyguardAffordanceView getRightIcon() {
        return this.bottomArea.getRightIcon();
    }

    @Override
    public final View getLeftPreview() {
        return this.bottomArea.getLeftPreview();
    }

    @Override
    public final View getBottomAreaView() {
        return this.bottomArea;
    }

    @Override
    public final View getRightPreview() {
        return this.bottomArea.getRightPreview();
    }
}
