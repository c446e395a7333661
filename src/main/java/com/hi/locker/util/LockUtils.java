package com.hi.locker.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.hi.locker.AppLockHomeActivity;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Static helpers shared by the lock screens, the settings and the quick-settings panel: the lock
 * mode and pattern store, the intent to start after unlocking, the clock formats, app intents
 * and the system toggles. Calls into the system that an ordinary app may be refused are caught
 * and logged, so they fail quietly.
 */
public final class LockUtils {
    private static final String TAG = "LockUtils";
    /** Lock mode in sp_lock: 0 none, 1 PIN, 2 pattern. */
    private static final String KEY_LOCK_MODE = "key_lock_mode";

    /** The app to start once the PIN or pattern is passed, set when a launch asks for unlocking. */
    public static Intent launchIntent;
    /** Brightness 0..255 from the panel's bar, applied by PanelActiivity. */
    public static int brightness;

    /** Clock patterns, picked by the pre_time_format / pre_date_format value less 1. */
    public static final String[] TIME_FORMATS = {"h:mm", "hh:mm", "H:mm", "HH:mm"};
    public static final String[] DATE_FORMATS = {"EEEE, MMMM d", "EEE, MMM d", "MM/dd/yyyy", "dd/MM/yyyy", "yyyy-MM-dd"};

    private static boolean torchOn;
    private static Camera torchCamera;

    private LockUtils() {
    }

    private static SharedPreferences lockPrefs(Context context) {
        return context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS);
    }

    public static int getPasswordMode(Context context) {
        return lockPrefs(context).getInt(KEY_LOCK_MODE, 0);
    }

    public static void setPasswordMode(Context context, int mode) {
        lockPrefs(context).edit().putInt(KEY_LOCK_MODE, mode).commit();
    }

    /** The pattern ChooseLockPattern saved, in patternToString form, or null. */
    public static String getPattern(Context context) {
        return lockPrefs(context).getString("key_lock_pattern_pwd", null);
    }

    /** 1 when a pattern is saved, else 0. */
    public static int getPatternState(Context context) {
        return getPattern(context) == null ? 0 : 1;
    }

    /** The clock app's alarm screen. */
    public static Intent getClockIntent(Context context) {
        return new Intent(AlarmClock.ACTION_SET_ALARM).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Launcher activities of the installed apps. */
    public static List<ResolveInfo> getAppActivities(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    /** True when the package is a home app, i.e. HOME was pressed over the lock. */
    public static boolean isHomeApp(Context context, String pkg) {
        for (ResolveInfo info : AppLockHomeActivity.queryOtherHomeApps(context)) {
            if (info.activityInfo.packageName.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    public static void launchCamera(Context context) {
        startIntent(context, new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    /** Starts the intent in a new task; a missing or refused activity is only logged. */
    public static void startIntent(Context context, Intent intent) {
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Log.w(TAG, "start " + intent, e);
        }
    }

    /** Switches the torch; the state stays here since the lock screen finishes right after. */
    public static void toggleFlashlight(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                for (String id : manager.getCameraIdList()) {
                    if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                        manager.setTorchMode(id, !torchOn);
                        torchOn = !torchOn;
                        return;
                    }
                }
            } else if (torchCamera != null) {
                torchCamera.release();
                torchCamera = null;
            } else {
                torchCamera = Camera.open();
                Camera.Parameters parameters = torchCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                torchCamera.setParameters(parameters);
                torchCamera.setPreviewTexture(new SurfaceTexture(0));
                torchCamera.startPreview();
            }
        } catch (Exception e) {
            Log.w(TAG, "torch", e);
        }
    }

    /** Opens the store page of a package, in the store app or else in the browser. */
    public static void openStorePage(Context context, String pkg) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            startIntent(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public static void sendEmail(Context context, String to, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startIntent(context, intent);
    }

    public static String getVersionName(Context context) {
        return versionOf(context, context.getPackageName());
    }

    public static String getPlayStoreVersion(Context context) {
        return versionOf(context, "com.android.vending");
    }

    private static String versionOf(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Calls a hidden no-argument getter or one-boolean setter by reflection. */
    private static Object callHidden(Object target, String name, Object... args) throws Exception {
        Method method = args.length == 0 ? target.getClass().getMethod(name)
                : target.getClass().getMethod(name, boolean.class);
        return method.invoke(target, args);
    }

    public static boolean isMobileDataEnabled(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return (Boolean) callHidden(context.getSystemService(Context.CONNECTIVITY_SERVICE), "getMobileDataEnabled");
            }
            return (Boolean) callHidden(context.getSystemService(Context.TELEPHONY_SERVICE), "getDataEnabled");
        } catch (Exception e) {
            Log.w(TAG, "mobile data state", e);
            return false;
        }
    }

    public static void setMobileDataEnabled(Context context, boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                callHidden(context.getSystemService(Context.CONNECTIVITY_SERVICE), "setMobileDataEnabled", enabled);
            } else {
                callHidden(context.getSystemService(Context.TELEPHONY_SERVICE), "setDataEnabled", enabled);
            }
        } catch (Exception e) {
            Log.w(TAG, "mobile data", e);
        }
    }

    public static boolean isWifiEnabled(Context context) {
        try {
            return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
        } catch (Exception e) {
            Log.w(TAG, "wifi state", e);
            return false;
        }
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        try {
            ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
        } catch (Exception e) {
            Log.w(TAG, "wifi", e);
        }
    }

    public static boolean isBluetoothEnabled() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled();
        } catch (Exception e) {
            Log.w(TAG, "bluetooth state", e);
            return false;
        }
    }

    public static void setBluetoothEnabled(boolean enabled) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                if (enabled) {
                    adapter.enable();
                } else {
                    adapter.disable();
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "bluetooth", e);
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isAirplaneModeOn(Context context) {
        ContentResolver resolver = context.getContentResolver();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Only for platforms before 4.2, where apps may still write the setting. */
    @SuppressWarnings("deprecation")
    public static void setAirplaneMode(Context context, boolean on) {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
            context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
        } catch (Exception e) {
            Log.w(TAG, "airplane mode", e);
        }
    }

    /** Screen brightness 0..255. */
    public static int getBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /** Sets manual brightness from a 0..1 level. */
    public static void setBrightness(Context context, float level) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, (int) (level * 255));
        } catch (Exception e) {
            Log.w(TAG, "brightness", e);
        }
    }

    /** Music volume scaled to 0..255. */
    public static int getVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 255
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /** A large or bigger screen, where the lock screens may rotate. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static float getScreenScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** The status bar height in px, 25dp at the given density. */
    public static int computeTopOffset(float density) {
        return (int) (25 * density + 0.5f);
    }

    /** The system-UI flags to apply to the window. */
    public static int readUiFlags(View decor) {
        return decor.getSystemUiVisibility();
    }
}
