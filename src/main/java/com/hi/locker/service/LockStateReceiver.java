package com.hi.locker.service;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.hi.locker.util.AppInitializer;
import com.hi.locker.util.LockUtils;

final class LockStateReceiver extends BroadcastReceiver {
	LockStateReceiver(LockService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean screenOff = action.equals(Intent.ACTION_SCREEN_OFF);
		if (screenOff) {
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			boolean enabled_screen_lock = sharedPreferences.getBoolean("enable_screen_lock", false);
			if (enabled_screen_lock && !LockService.lockSuppressed) {
				KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
				keyguardLock.disableKeyguard();
				SharedPreferences sharedPreferences2 = PreferenceManager.getDefaultSharedPreferences(service);
				int delaytime =  Integer.parseInt(sharedPreferences2.getString("delayed_lock", "0")) * 1000 * 60;
				this.service.lockHandler.removeCallbacks(service.lockRunnable);
				String logTag = "postDelayed,  delaytime: " + delaytime;
				AppInitializer.init();
				this.service.lockHandler.postDelayed(service.lockRunnable, delaytime);
			}
		}

		if (action.equals("com.hi.locker.ACTION_SCREEN_LOCK_PASS")) {
			if (LockService.lockEnabled) {
				if ((service.delayHandler != null) && (service.delayedLockTask != null)) {
					service.delayHandler.removeCallbacks(service.delayedLockTask);
				}
				LockService.unlockPassed = true;
			}
		}
		if (action.equals("com.hi.locker.ACTION_SCREEN_LOCK_RELOCK")) {
			if ((LockService.lockEnabled) && (this.service.delayHandler != null) && (this.service.delayedLockTask != null)) {
				int lockMode = LockUtils.getPasswordMode(this.service);
				if (lockMode != 0) {
					this.service.delayHandler.post(this.service.delayedLockTask);
				}
				LockService.unlockPassed = false;
			}
		}
		if (action.equals("com.hi.locker.ACTION_SETUP_SCREEN_LOCK")) {
			if ((this.service.delayHandler != null) && (this.service.delayedLockTask != null)) {
				this.service.delayHandler.removeCallbacks(this.service.delayedLockTask);
				this.service.delayHandler.postDelayed(this.service.delayedLockTask, 1000L);
			}
		}
	}

	private final LockService service;
}
