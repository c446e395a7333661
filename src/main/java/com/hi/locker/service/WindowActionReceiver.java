/*
 * Dispatcher for the window broadcasts that WindowService registers on the application context.
 * Each action is checked separately, in order, and calls WindowService helpers or its two
 * controllers. Switch actions add, remove or destroy the gesture handle and open or close its
 * panel. Notify actions show, hide, refresh and time the notification overlay, and screen-off
 * clears the overlay views. Many calls are wrapped so that one failure does not escape the
 * receiver.
 */
package com.hi.locker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 广播监听
 */
final class WindowActionReceiver extends BroadcastReceiver {
	WindowActionReceiver(WindowService service) {
		this.service = service;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.hi.locker.action_start_switch")) {
			// Removing before adding re-adds the strip window even when it is already showing,
			// because addGestureView alone would skip it.
			this.service.hideSwitch();
			this.service.showSwitch();
		}
		if (action.equals("com.hi.locker.action_close_switch")) {
			this.service.hideSwitch();
			if (this.service.switchController != null) {
				// Drops the controller; the next start action builds a new one through showSwitch.
				this.service.switchController.destroy();
			}
			this.service.switchController = null;
			System.gc();
		}
		if (action.equals("com.hi.locker.action_open_switch_panel")) {
			// Ignored while the handle is closed or was never built.
			if (this.service.switchController != null) {
				try {
					this.service.switchController.showGesture();
				} catch (Exception e) {
				}
			}
		}
		if (action.equals("com.hi.locker.action_close_switch_panel")) {
			if (this.service.switchController != null) {
				try {
					this.service.switchController.hideGesture();
				} catch (Exception e) {
				}
			}
		}
		if (action.equals("com.hi.locker.action_open_notify_listview")) {
			if (this.service.notifyController != null) {
				try {
					this.service.notifyController.hideMessage(true);
				} catch (Exception e) {
				}
			}
			if (this.service.notifyController != null) {
				try {
					this.service.notifyController.show();
				} catch (Exception e) {
				}
			}
		}
		if (action.equals("com.hi.locker.action_close_notify_listview")) {
			if (this.service.notifyController != null) {
				try {
					this.service.notifyController.hideMessage(false);
				} catch (Exception e) {
				}
			}
		}
		if (action.equals("com.hi.locker.action_update_notify_listview_for_one")) {
			// Runs only while the screen is on. showNotifyFloat creates the controller if needed,
			// so the calls after it always have one.
			if (this.service.powerManager.isScreenOn()) {
				this.service.removeNotifyView();
				this.service.showNotifyFloat();
				this.service.notifyController.show();
				// Removing before posting leaves a single pending dismiss, so the timer restarts
				// from now and runs for displayDuration.
				this.service.notifyController.getOverlay().handler
						.removeCallbacks(this.service.notifyController.getOverlay().dismissTask);
				this.service.notifyController.getOverlay().handler.postDelayed(
						this.service.notifyController.getOverlay().dismissTask,
						this.service.notifyController.getOverlay().displayDuration);
			}
		}
		if (action.equals("com.hi.locker.action_open_notify_message_float")) {
			this.service.showNotifyFloat();
		}
		if (action.equals("com.hi.locker.action_update_notify_float")) {
			if (this.service.notifyController != null) {
				try {
					this.service.notifyController.getOverlay().refreshCount();
				} catch (Exception e) {
				}
			}
		}

		if (action.equals("com.hi.locker.action_remove_handle_callback")) {
			this.service.removeHandleCallback();
		}
		if (action.equals("com.hi.locker.action_restart_handle")) {
			// Restarts the dismiss timer from now, but only while a message is shown.
			if (this.service.notifyController.getOverlay().isMessageShown()) {
				this.service.removeHandleCallback();
				this.service.notifyController.getOverlay().handler
						.postDelayed(this.service.notifyController.getOverlay().dismissTask,
								this.service.notifyController.getOverlay().displayDuration);
			}
		}
		if (action.equals("com.hi.locker.action_close_remove_notify_view")) {
			this.service.removeNotifyView();
		}
		// Both steps tolerate a missing controller: the first checks for null, and
		// removeNotifyView checks for it inside.
		if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			if (this.service.notifyController != null) {
				try {
					this.service.notifyController.hideMessage(true);
				} catch (Exception e) {
				}
			}
			this.service.removeNotifyView();
		}
	}

	private final WindowService service;
}
