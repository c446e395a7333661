/*
 * Holds shared drag handle values: the screen density, a location read from default shared
 * preferences, a fixed display duration of 5000 and an enabled flag. One instance is created
 * lazily by getInstance and then reused. getHandleWidth measures the current display each time it
 * is called.
 */
package com.hi.locker.notifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 调节屏幕上最上方状态条的设置信息
 **/
public final class DragHandleSettings {
    public final String preferenceKey = "drag_handle_location_new";
    
    public int dragHandleLocation = 0;
    public int displayDuration;
    public boolean enabled = true; 

    public float density;
    private WindowManager windowManager;
    
    public static DragHandleSettings instance;

    /**
     * Only the Context passed on the first call is used; once instance is set, later arguments are
     * ignored.
     */
    public static DragHandleSettings getInstance (Context context) {
        if (instance == null) {
            instance = new DragHandleSettings(context);
        }
        return instance;
    }
    
    private int getScreenHeight(){
    	DisplayMetrics dm = new DisplayMetrics();
    	windowManager.getDefaultDisplay().getMetrics( dm);
    	return dm.heightPixels;
    }

    private int getScreenWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Reads the display size when called, so the result follows rotation. Example: a 1920x1080
     * landscape display gives max(1267, 1080) = 1267, while a 1080x1920 portrait display gives
     * 1080.
     */
    public final int getHandleWidth() {
    	boolean landscape = getScreenWidth() > getScreenHeight();
    	if(landscape){
            return Math.max((int)(getScreenWidth() * 0.66f), getScreenHeight());
    	}else{
    		return getScreenWidth();
    	}
    }
    
    private DragHandleSettings(Context context) {
    	density = context.getResources().getDisplayMetrics().density;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        displayDuration = 5000;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        dragHandleLocation = sharedPreferences.getInt(preferenceKey, 0);
        enabled = true;
    }
}
