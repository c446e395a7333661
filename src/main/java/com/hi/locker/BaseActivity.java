/*
 * Sets up activities that are shown over the lock screen. onCreate picks the theme from
 * "sys_wallpaper" and goes fullscreen for status bar modes 2 and 3. On KitKat and later it also
 * requests a translucent status bar and reapplies the decor view's UI visibility flags. For modes
 * 1 and 3, a focus change posts resetFocusTask after 300 ms, and refocusReady blocks further posts
 * until rearmRefocus sets it again.
 */
package com.hi.locker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.hi.locker.util.LockUtils;

/**
 * Base Activity, for display Activity on TOP of Lock Screen
 * 
 */
public abstract class BaseActivity extends Activity {

    /**
     * Cleared when the reset task is posted and set again only by rearmRefocus; while false, focus
     * changes post nothing.
     */
    boolean refocusReady = true;
    private int systemUiVisibility = -1;// -1: default value, check not change
                                        // visibility
    private boolean showWallpaper = false;

    private Handler uiHandler = new Handler();
    private Runnable resetFocusTask = new CloseDialogsTask(this);
    private int statusBarMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen at the start of onCreate, before subclasses set their content view,
        // so it applies to the whole window.
        SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(this);
        showWallpaper = sharedPref.getBoolean("sys_wallpaper", false);
        if (showWallpaper) {
            setTheme(R.style.LockTheme_ShowWallpaper);
        } else {
            setTheme(R.style.LockTheme);
        }

        // pre_status_bar is stored as a string and parsed as a mode number. Modes 2 and 3 hide the
        // status bar, modes 1 and 3 enable the delayed refocus, and mode 3 does both.
        statusBarMode = Integer.parseInt(PreferenceManager
                .getDefaultSharedPreferences(this).getString("pre_status_bar",
                        "0"));
        if (statusBarMode == 2 || statusBarMode == 3) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        try {
            systemUiVisibility = LockUtils
                    .readUiFlags(this.getWindow().getDecorView());
            // A result of -1 means no flags were read, so 0 is applied instead and the call below
            // always receives a real flag set.
            if (systemUiVisibility == -1) {
                systemUiVisibility = 0;
            }
            getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        } catch (Exception e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (refocusReady && (statusBarMode == 1 || statusBarMode == 3)) {
            refocusReady = false;
            uiHandler.postDelayed(resetFocusTask, 300);
        }
    }

    /** Re-arms the refocus task once it has run. */
    void rearmRefocus() {
        refocusReady = true;
    }

}
