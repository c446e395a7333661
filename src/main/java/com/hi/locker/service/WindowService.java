package com.hi.locker.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.PowerManager;

import com.hi.locker.notifier.NotifyController;
import com.hi.locker.panel.SwitchGestureView;
import com.hi.locker.panel.SwitchPanelController;

public class WindowService extends Service {
	SwitchPanelController switchController;
	final void showSwitch() {
		if (this.switchController == null) {
			this.switchController = new SwitchPanelController(this);
		}
		SwitchGestureView gestureView = this.switchController.getGestureView();
		gestureView.addGestureView();
		return;	
	}

	final void hideSwitch() {

		if (switchController != null)
			try {
				this.switchController.getGestureView().removeGestureView();
			} catch (java.lang.Exception e) {

			}
	}

	NotifyController notifyController;
	PowerManager powerManager;
	final void showNotifyFloat() {
		if (this.notifyController == null) {
			this.notifyController = new NotifyController(this);
		}
		this.notifyController.getFloat().show();
		return;
	}

	final void removeHandleCallback() {
		this.notifyController.getFloat().handler.removeCallbacks(this.notifyController.getFloat().refreshTask);
	}

	final void removeNotifyView() {
		if (notifyController != null){
			try {
			this.notifyController.getFloat().hide(true);
			} catch (java.lang.Exception e) {

			}
		}
	}

	private BroadcastReceiver receiver = new WindowActionReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.powerManager = ((PowerManager) getSystemService(Context.POWER_SERVICE));
		SharedPreferences sharedPreferences = getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS);

		if (sharedPreferences.getBoolean("key_enable_switch", true)) {
			hideSwitch();
			showSwitch();
		}
		if (this.notifyController == null) {
			this.notifyController = new NotifyController(this);
		}
		getApplicationContext().registerReceiver(this.receiver,
				new IntentFilter("com.hi.locker.action_start_switch"));
		getApplicationContext().registerReceiver(this.receiver,
				new IntentFilter("com.hi.locker.action_close_switch"));
		getApplicationContext().registerReceiver(this.receiver,
				new IntentFilter("com.hi.locker.action_open_switch_panel"));

		getApplicationContext().registerReceiver(this.receiver,
				new IntentFilter("com.hi.locker.action_close_switch_panel"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideSwitch();
		if (switchController != null) {
			this.switchController.destroy();
			this.switchController = null;
		}
		if (this.notifyController != null) {
			this.notifyController.destroy();
			this.notifyController = null;
		}
		try {
			unregisterReceiver(this.receiver);
		} catch (Exception e) {
		}
		stopSelf();
		System.exit(0);
	}
}
