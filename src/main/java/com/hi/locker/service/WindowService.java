/*
 * Hosts the overlay windows: the switch gesture handle and its panel through
 * SwitchPanelController, and the notification overlay through NotifyController. onCreate builds
 * the notification controller, shows the handle only when key_enable_switch is on, and registers
 * one WindowActionReceiver for all window actions. That receiver then calls the package-private
 * helpers here. onDestroy tears both controllers down, unregisters the receiver and ends the
 * process.
 */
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
	/**
	 * Null until showSwitch runs, and again after a close-switch broadcast or onDestroy; the
	 * receiver checks for null before using it.
	 */
	SwitchPanelController switchController;
	/**
	 * Creates the controller on first use; addGestureView itself ignores a second add while the
	 * strip is attached.
	 */
	final void showSwitch() {
		if (this.switchController == null) {
			this.switchController = new SwitchPanelController(this);
		}
		SwitchGestureView gestureView = this.switchController.getGestureView();
		gestureView.addGestureView();
	}

	/**
	 * Does nothing without a controller; removal errors are swallowed.
	 */
	final void hideSwitch() {

		if (switchController != null)
			try {
				this.switchController.getGestureView().removeGestureView();
			} catch (Exception e) {

			}
	}

	/**
	 * Created in onCreate, and by showNotifyFloat if it is null; it is set back to null only in
	 * onDestroy.
	 */
	NotifyController notifyController;
	PowerManager powerManager;
	final void showNotifyFloat() {
		if (this.notifyController == null) {
			this.notifyController = new NotifyController(this);
		}
		this.notifyController.getOverlay().showCountView();
	}

	/**
	 * Cancels the overlay's pending dismiss. It needs notifyController, which exists from onCreate
	 * onwards.
	 */
	final void removeHandleCallback() {
		this.notifyController.getOverlay().handler.removeCallbacks(this.notifyController.getOverlay().dismissTask);
	}

	/**
	 * A null controller makes this a no-op, and any error while hiding is swallowed.
	 */
	final void removeNotifyView() {
		if (notifyController != null){
			try {
			this.notifyController.getOverlay().hideCountView(true);
			this.notifyController.getOverlay().hideRemoveView(true);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Built together with the service, so the same receiver object is both registered and
	 * unregistered.
	 */
	private BroadcastReceiver receiver = new WindowActionReceiver(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		SharedPreferences sharedPreferences = getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS);

		// Defaults to true. hideSwitch does nothing here because no controller exists yet.
		if (sharedPreferences.getBoolean("key_enable_switch", true)) {
			hideSwitch();
			showSwitch();
		}
		if (this.notifyController == null) {
			this.notifyController = new NotifyController(this);
		}
		// Registered on the application context, so onDestroy unregisters it from that same
		// context.
		getApplicationContext().registerReceiver(this.receiver,
				new IntentFilter("com.hi.locker.action_start_switch"));
		getApplicationContext().registerReceiver(this.receiver,
				new IntentFilter("com.hi.locker.action_close_switch"));
		getApplicationContext().registerReceiver(this.receiver,
				new IntentFilter("com.hi.locker.action_open_switch_panel"));

		getApplicationContext().registerReceiver(this.receiver,
				new IntentFilter("com.hi.locker.action_close_switch_panel"));
		// Screen-off and the notification actions share one filter, while each switch action gets
		// its own registration of the same receiver.
		IntentFilter notifyFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		notifyFilter.addAction("com.hi.locker.action_open_notify_listview");
		notifyFilter.addAction("com.hi.locker.action_close_notify_listview");
		notifyFilter.addAction("com.hi.locker.action_update_notify_listview_for_one");
		notifyFilter.addAction("com.hi.locker.action_open_notify_message_float");
		notifyFilter.addAction("com.hi.locker.action_update_notify_float");
		notifyFilter.addAction("com.hi.locker.action_remove_handle_callback");
		notifyFilter.addAction("com.hi.locker.action_restart_handle");
		notifyFilter.addAction("com.hi.locker.action_close_remove_notify_view");
		getApplicationContext().registerReceiver(this.receiver, notifyFilter);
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
			// One unregister call removes every registration of this receiver; a failure is
			// ignored.
			getApplicationContext().unregisterReceiver(this.receiver);
		} catch (Exception e) {
		}
		stopSelf();
		// Ends the whole process this service runs in, not only this service.
		System.exit(0);
	}
}
