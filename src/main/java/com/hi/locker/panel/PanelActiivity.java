/*
 * Runs one queued action, chosen by the static pendingAction set before this activity starts, then
 * finishes at once. Actions 1 to 5 build a launch intent (dialer, still-image camera, clock, an
 * installed package whose name contains "calcul", wireless settings). Action 6 applies
 * LockUtils.brightness to this window and to the system setting instead. When an intent exists and
 * the "sp_lock" preference says the device is locked, the action number is broadcast instead of
 * launching. Both static fields are reset before finishing.
 */
package com.hi.locker.panel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.WindowManager;

import java.util.List;
import java.util.Locale;

import com.hi.locker.util.LockUtils;

/**
 * 串行化打开callphone camera clock或brightness，需要时才打开，用完finish掉，保持内存开销相对较少
 *
 */
public class PanelActiivity extends Activity {
    /**
     * Set by SwitchPanel just before startActivity and read in onCreate; 0 means no action, so the
     * switch does nothing.
     */
    public static int pendingAction;
    /**
     * Case 6 reads LockUtils.brightness into a local of the same name, so this field is only
     * cleared at the end.
     */
    public static int brightness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = null;
        switch (pendingAction) {
            case 1:
                intent = dialIntent();
                break;
            case 2:
                intent = cameraIntent();
                break;
            case 3:
                intent = LockUtils.getClockIntent(getApplicationContext());
                break;
            case 4:
                // launch the first installed calculator app that has a launch intent
                String res = "";
                // Packages are checked in the order PackageManager returns them; the loop stops at
                // the first matching package that has a launch intent. If none qualifies, intent
                // stays null, so nothing is launched and no close broadcast is sent.
                List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
                for (PackageInfo pkgInfo : packages) {
                    if (pkgInfo.packageName.toLowerCase(Locale.ENGLISH).contains("calcul")) {
                        res = pkgInfo.packageName;
                        intent = getPackageManager().getLaunchIntentForPackage(res);
                        if (intent != null) {
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        }
                        if (intent != null) {
                            break;
                        }

                    }
                }
                break;
            case 5:
                intent = wirelessSettingsIntent();
                break;
            case 6:
                int brightness = LockUtils.brightness;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Maps 0 to 255 onto the window's 0 to 1 scale; for example, 128 gives 128/255.0 ≈
                // 0.502.
                float bl = (float) (brightness / 255.0);
                lp.screenBrightness = bl;
                getWindow().setAttributes(lp);
                ContentResolver resolver = getContentResolver();
                try {
                    Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                    // Manual mode is written before the value so that the stored level is the one
                    // in force. Any failure here is swallowed, and the window-level brightness set
                    // above still applies.
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                    Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    resolver.notifyChange(uri, null);
                } catch (Exception ex) {
                }
                break;
        }

        // MODE_MULTI_PROCESS makes this read pick up a lock flag written by another process.
        SharedPreferences sp = getSharedPreferences("sp_lock", MODE_MULTI_PROCESS);
        boolean isLocked = sp.getBoolean("key_hi_locker_is_locked",false);
        if(pendingAction != 6 && null != intent){
            if(isLocked){
                // The launch intent is replaced by a broadcast that carries only the action
                // number, so the receiver must rebuild the launch from it.
                intent = new Intent();
                intent.putExtra("which_intent",pendingAction);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("com.hi.locker.action_display_security");
                sendBroadcast(intent);
            }else{
                try{
                    // A launch failure, such as no activity handling the intent, is swallowed, and
                    // the close broadcast below is still sent.
                    startActivity(intent);
                }catch (Exception e){
                }

            }
            Intent closeSp = new Intent("com.hi.locker.action_close_switch_panel");
            sendBroadcast(closeSp);
        }
        // Cleared so that a later start without a new value does nothing.
        pendingAction = 0;
        brightness = 0;
        finish();
    }

    /**
     * Carries NEW_TASK so callers outside an activity can start it; the dial and camera intents
     * below do not set it.
     */
    public static Intent wirelessSettingsIntent() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent dialIntent() {
        return new Intent(Intent.ACTION_DIAL);
    }

    public static Intent cameraIntent() {
        return new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
    }
}
