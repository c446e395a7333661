/*
 * Runs on lockHandler after the screen-off delay. If the screen is still off, it opens the lock
 * screen in the chosen style, starts the top-activity watcher and clears unlockPassed. If the
 * screen has come on by then, it does nothing.
 */
package com.hi.locker.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.ScreenLockActivity;

/**
 * 关屏延时后,如果屏幕仍未点亮,启动锁屏界面
 */
final class ScreenOffLockRunnable implements Runnable {
	ScreenOffLockRunnable(LockService service) {
		this.service = service;
	}

	public final void run() {
		PowerManager powerManager = (PowerManager) this.service.getSystemService(Context.POWER_SERVICE);
		if (!powerManager.isScreenOn()) {
			Context context = this.service;
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			String lockerStyle = sharedPreferences.getString("key_locker_style", "android_l");
			// The same style choice as the boot path: only "normal" selects ScreenLockActivity,
			// and every other value selects the Android L style.
			if (lockerStyle.equals("normal")) {
				ScreenLockActivity.startLockScreen(this.service);
			} else {
				AndroidLStyleActivity.startLockScreen(this.service);
			}
			this.service.postLockCheck();
			LockService.unlockPassed = false;
			ComponentName topActivity = ((ActivityManager) this.service
					.getSystemService(Context.ACTIVITY_SERVICE))
					.getRunningTasks(1).get(0)
					.topActivity;
			if (TextUtils.equals(topActivity.getPackageName(), this.service.getPackageName())) {
				TextUtils.equals(topActivity.getClassName(), ScreenLockActivity.class.getName());
			}
		}
	}

	private final LockService service;
}
