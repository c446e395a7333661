/*
 * Background service behind the lock screen. LockStateReceiver handles screen-off and three app
 * broadcasts, and schedules ScreenOffLockRunnable on lockHandler after the configured delay. That
 * runnable opens the lock activity and starts TopActivityWatcher through postLockCheck. The
 * watcher polls the top task and reopens the lock screen while unlockPassed is false. The static
 * flags are shared state read by these helpers.
 */
package com.hi.locker.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.util.AppInitializer;

public class LockService extends Service {

	public LockService() {

	}

	/**
	 * Created once by postLockCheck and reused. The receiver also posts and removes it on
	 * watchHandler, and it reposts itself.
	 */
	Runnable topActivityWatcher;
	// 定时检测最上面的Activity
	Handler watchHandler;

	/**
	 * Set by the pass broadcast. While true, the watcher does not reopen the lock screen and stops
	 * polling unless lockSuppressed is set.
	 */
	public static boolean unlockPassed;
	/**
	 * When true, screen-off schedules no lock, and the watcher keeps polling even after a pass.
	 */
	public static boolean lockSuppressed;
	private BroadcastReceiver screenReceiver;
	/**
	 * Gates the pass and relock broadcasts in LockStateReceiver. It defaults to false and is not
	 * set anywhere in this class.
	 */
	public static boolean lockEnabled = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppInitializer.init();
		screenReceiver = new LockStateReceiver(this);
		IntentFilter screenLockIntentFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		screenLockIntentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(screenReceiver, screenLockIntentFilter);
		AppInitializer.init();
		// The same receiver object is registered once per filter, so the single unregisterReceiver
		// in onDestroy removes all of them.
		registerReceiver(screenReceiver, new IntentFilter("com.hi.locker.ACTION_SCREEN_LOCK_PASS"));
		registerReceiver(screenReceiver, new IntentFilter("com.hi.locker.ACTION_SCREEN_LOCK_RELOCK"));
		registerReceiver(screenReceiver, new IntentFilter("com.hi.locker.ACTION_SETUP_SCREEN_LOCK"));
		// A semicolon-separated package list read once here; later changes to the preference are
		// not seen until the service is created again.
		unlimitedPackages = PreferenceManager.getDefaultSharedPreferences(this).getString("key_unlimit_pkg",
				null);
		windowManager = ((WindowManager) getSystemService(WINDOW_SERVICE));
		// Inflated once and reused each time TopActivityWatcher shows the home-press hint.
		homePressView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.home_press_introduce_view, null);
		// 去掉说明界面的透明
		homePressView.setBackgroundColor(Color.WHITE);
		try {
			// A bare notification with the foreground flag. If startForeground fails, the error is
			// ignored and the service runs without foreground status.
			Notification notification = new Notification();
			notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
			startForeground(1, notification);
		} catch (Exception e) {
		}

	}

	private String unlimitedPackages;
	WindowManager windowManager;
	View homePressView;

	/**
	 * 说明界面是否已添加到窗口
	 */
	boolean homeViewAdded = false;

	/**
	 * Removing a view that is not attached throws. That error is swallowed, and homeViewAdded then
	 * keeps its old value.
	 */
	final void hideHomePressView() {
		try {
			windowManager.removeView(homePressView);
			homeViewAdded = false;
		} catch (Exception e) {

		}
	}

	/**
	 * Restarts the watcher: it drops any queued run, creates the handler and runnable if they are
	 * missing, then posts one run right away. Repeated calls therefore never leave two queued
	 * copies.
	 */
	final void postLockCheck() {
		if ((this.watchHandler != null) && (this.topActivityWatcher != null)) {
			this.watchHandler.removeCallbacks(this.topActivityWatcher);
		}
		if (this.watchHandler == null) {
			this.watchHandler = new Handler();
		}
		if (this.topActivityWatcher == null) {
			this.topActivityWatcher = new TopActivityWatcher(this);
		}
		this.watchHandler.post(this.topActivityWatcher);
	}

	public static void startLockService(Context context) {
		context.startService(new Intent(context, LockService.class));
	}

	public static void startLockServiceAfterBoot(Context context) {
		Intent intent = new Intent(context, LockService.class);
		intent.putExtra("extra_boot_completed", true);
		context.startService(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			AppInitializer.init();
			// After boot, disables the system keyguard, shows the chosen lock screen at once, then
			// starts watching.
			if (intent.getBooleanExtra("extra_boot_completed", false)) {
				AppInitializer.init();
				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				KeyguardManager.KeyguardLock keyguardLock = keyguardManager.newKeyguardLock("keyguard");
				keyguardLock.disableKeyguard();
				// Any value other than "normal", including the default, picks the Android L style.
				String lockerStyle = PreferenceManager.getDefaultSharedPreferences(this).getString("key_locker_style",
						"android_l");
				if (lockerStyle.equals("normal"))

					ScreenLockActivity.startLockScreen(this);
				else {
					AndroidLStyleActivity.startLockScreen(this);
				}
				postLockCheck();
				unlockPassed = false;
			}
		} else {
			AppInitializer.init();
		}
		Context context = getApplicationContext();
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Copies the setting into the multi-process sp_lock file only when it is true; a false
		// value leaves any earlier copy as it was.
		if (sharedPreferences.getBoolean("enable_notification", false)) {
			getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit()
					.putBoolean("key_enable_notification", true).commit();
		}
		return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
	}

	public void onDestroy() {
		super.onDestroy();
		// Stopping this service also stops WindowService.
		stopService(new Intent(this, WindowService.class));
		stopForeground(true);
		if (screenReceiver != null)
			unregisterReceiver(screenReceiver);
		if ((this.watchHandler != null) && (this.topActivityWatcher != null)) {
			this.watchHandler.removeCallbacks(this.topActivityWatcher);
		}
		// Cancels a delayed lock that screen-off may still have pending.
		lockHandler.removeCallbacks(lockRunnable);
		hideHomePressView();
		stopSelf();
	}

	/**
	 * Matches whole entries only. With "a.b;c.d;" stored, ";a.b;c.d;" contains ";c.d;", but it
	 * does not contain ";c;". The last entry needs a trailing ';' to match, and a null list
	 * matches nothing.
	 */
	protected final boolean isUnlimitedPackage(String packageName) {
		String packages = "";
		if (this.unlimitedPackages != null) {
			packages = this.unlimitedPackages;
		}
		return (";" + packages).contains(";" + packageName + ";");
	}

	public static void stopLockService(Context context) {
		Intent intent = new Intent(context, LockService.class);
		context.stopService(intent);
	}

	/**
	 * The top package seen on the previous watcher run; the watcher locks only when the same
	 * foreign package is on top for two runs in a row.
	 */
	String lastTopPackage = "";
	
	
	/**
	 * Bound to the looper of the thread that constructs the service, and shared with
	 * LockStateReceiver for the delayed lock.
	 */
	Handler lockHandler = new Handler();
	Runnable lockRunnable = new ScreenOffLockRunnable(this);

}
