package com.hi.locker.panel;

import android.util.Log;

final class HidePanelRunnable implements Runnable {
	HidePanelRunnable(SwitchGestureView owner) {
		this.owner = owner;
	}

	public final void run() {
		try {
			// a panel shown again within the hide animation stays
			if (!this.owner.panelShown)
				this.owner.windowManager.removeView(this.owner.panelContainer);
		} catch (Exception e) {
			Log.e("locklog", "Exception:"+e);
		}
	}

	private final SwitchGestureView owner;
}
