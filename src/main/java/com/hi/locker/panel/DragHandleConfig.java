/*
 * Holds drag-handle settings in one lazily created shared instance: a color from resources, the
 * saved location from default shared preferences, a fixed 0.5 ratio, visibility, and the screen
 * density. getPanelWidth reads the current display metrics on every call, so its result follows
 * rotation.
 */
package com.hi.locker.panel;

import android.content.Context;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.hi.locker.R;

public final class DragHandleConfig
{
	public static DragHandleConfig instance;

	public final String preferenceKey = "drag_handle_location_new";
	public int handleColor;
	public float handleRatio = 0.5f;
	public int handleLocation = 0;
	public boolean handleVisible = true;

	public float density;
	private WindowManager windowManager;

	/**
	 * The first call's context builds the instance; later calls return it and ignore their own
	 * context.
	 */
	public static DragHandleConfig getInstance(Context context)
	{
		if (instance == null){
			instance = new DragHandleConfig(context);
		}
		return instance;
	}

	/**
	 * Instantiates the setting object from shared preferences. The object is
	 * kept as a single shared instance.
	 *
	 * @param context
	 *           the current application context
	 */
	@SuppressWarnings("deprecation")
	private DragHandleConfig(Context context)
	{
		density = context.getResources().getDisplayMetrics().density;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Get the size of the screen
		Point screenSize = new Point();
		windowManager.getDefaultDisplay().getSize(screenSize);

		handleColor = context.getResources().getColor(R.color.holo_blue_light);

		// Restore the saved handle location
		handleLocation = PreferenceManager.getDefaultSharedPreferences(context).getInt(
				preferenceKey, 0);

		handleRatio = 0.5f;
		handleVisible = true;
	}
	
	private int getScreenHeight()
	{
		// Display metrics are re-read on each call rather than cached from the constructor.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	private int getScreenWidth()
	{
		DisplayMetrics displaymetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	public final int getPanelWidth()
	{
		boolean isLandscape = getScreenWidth() > getScreenHeight();
		// In landscape the width is the larger of 66% of the width and the height; for example,
		// 1920x1080 gives max(1267, 1080) = 1267. In portrait it is the full width, for example
		// 1080.
		return (isLandscape) ? Math.max((int) (getScreenWidth() * 0.66f), getScreenHeight()) : getScreenWidth();
	}
}
