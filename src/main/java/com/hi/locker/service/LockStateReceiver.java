/*
 * Handles the four actions LockService registers. Screen-off, when the screen-lock setting is on
 * and locks are not suppressed, disables the keyguard and reschedules the lock runnable after the
 * delay. The pass action stops the watcher and marks the unlock. Relock restarts the watcher if a
 * password mode is set. Setup restarts it one second later.
 */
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
			boolean screenLockEnabled = sharedPreferences.getBoolean("enable_screen_lock", false);
			if (screenLockEnabled && !LockService.lockSuppressed) {
				KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
				KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
				keyguardLock.disableKeyguard();
				SharedPreferences servicePreferences = PreferenceManager.getDefaultSharedPreferences(service);
				// delayed_lock holds whole minutes as a string: "2" gives 2*1000*60 = 120000 ms,
				// and "0" posts the lock with no delay. A non-numeric value throws
				// NumberFormatException.
				int delayTime =  Integer.parseInt(servicePreferences.getString("delayed_lock", "0")) * 1000 * 60;
				// Removing first keeps only one pending lock when screen-off arrives again before
				// the delay ends.
				this.service.lockHandler.removeCallbacks(service.lockRunnable);
				AppInitializer.init();
				this.service.lockHandler.postDelayed(service.lockRunnable, delayTime);
			}
		}

		if (action.equals("com.hi.locker.ACTION_SCREEN_LOCK_PASS")) {
			if (LockService.lockEnabled) {
				// The watcher is touched only after postLockCheck has created it.
				if ((service.watchHandler != null) && (service.topActivityWatcher != null)) {
					service.watchHandler.removeCallbacks(service.topActivityWatcher);
				}
				LockService.unlockPassed = true;
			}
		}
		if (action.equals("com.hi.locker.ACTION_SCREEN_LOCK_RELOCK")) {
			if ((LockService.lockEnabled) && (this.service.watchHandler != null) && (this.service.topActivityWatcher != null)) {
				int lockMode = LockUtils.getPasswordMode(this.service);
				// With mode 0 no watcher run is posted, but unlockPassed is still cleared.
				if (lockMode != 0) {
					this.service.watchHandler.post(this.service.topActivityWatcher);
				}
				LockService.unlockPassed = false;
			}
		}
		if (action.equals("com.hi.locker.ACTION_SETUP_SCREEN_LOCK")) {
			if ((this.service.watchHandler != null) && (this.service.topActivityWatcher != null)) {
				this.service.watchHandler.removeCallbacks(this.service.topActivityWatcher);
				// Removing and then posting restarts the check one second later with a single
				// queued run.
				this.service.watchHandler.postDelayed(this.service.topActivityWatcher, 1000L);
			}
		}
	}

	private final LockService service;
}
