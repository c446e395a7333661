/*
 * Polling loop on LockService.watchHandler that runs again every 400 ms. Each run reads the top
 * task. If a foreign, non-exempt package is on top for two runs in a row and no unlock has passed,
 * it reopens the lock screen. Before that, it lays the home-press hint over the screen when the
 * home setting is on, a password mode is set, LockUtils.isHomeApp accepts the package and the hint
 * is not already up. Polling stops after a pass unless locks are suppressed.
 */
package com.hi.locker.service;

import java.util.List;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.util.AppInitializer;
import com.hi.locker.util.LockUtils;

final class TopActivityWatcher implements Runnable {
	TopActivityWatcher(LockService service) {
		this.service = service;
	}

	/**
	 * 定时器执行的命令
	 */
	public final void run() {
		try {
			ActivityManager activityManager = (ActivityManager) this.service.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
			ComponentName topActivity = runningTaskInfo.topActivity;
			String topPackage = topActivity.getPackageName();
			// Requiring lastTopPackage to equal the current package means a foreign app must stay
			// on top for two consecutive runs, about 400 ms apart, before the lock returns.
			if (!topPackage.equals(service.getPackageName()) && !LockService.unlockPassed
					&& !service.isUnlimitedPackage(topPackage) && service.lastTopPackage.equals(topPackage)) {
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(service);
				// Defaults to true, so the hint is used unless the setting is turned off.
				boolean homeKeyHandled = sharedPreferences.getBoolean("handle_home_button", true);
				if (homeKeyHandled && (LockUtils.getPasswordMode(service) != 0)
						&& LockUtils.isHomeApp(service, topPackage) && !service.homeViewAdded) {
					WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
							WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
							PixelFormat.TRANSLUCENT);
					// A hint the window manager refuses still lets the lock screen below come back.
					try {
						service.windowManager.addView(service.homePressView, layoutParams);
						service.homeViewAdded = true;
						// A fresh Handler on this thread is passed to HideHintRunnable so it can
						// drop its own pending posts.
						Handler handler = new Handler();
						handler.postDelayed(new HideHintRunnable(service, handler), 6000L);
					} catch (Exception e) {
					}
					AppInitializer.init();
				}
				Context context = this.service;
				SharedPreferences styleSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				String lockerStyle = styleSharedPreferences.getString("key_locker_style", "android_l");
				if (lockerStyle.equals("normal")) {
					ScreenLockActivity.startLockScreen(this.service);
				} else {
					AndroidLStyleActivity.startLockScreen(this.service);
				}
				AppInitializer.init();
				service.lastTopPackage = null;
			}
			// Remembered for the next run's two-in-a-row check; this also replaces the null set
			// just above.
			service.lastTopPackage = topPackage;
			// After a pass the loop ends here; with lockSuppressed set it keeps polling.
			if (LockService.unlockPassed && !LockService.lockSuppressed)
				return;
			this.service.watchHandler.postDelayed(this, 400L);
		} catch (Exception e) {
			// a failed check is tried again, so the watch goes on
			this.service.watchHandler.postDelayed(this, 400L);
		}
	}

	private final LockService service;
}
