/*
 * Runs six seconds after the home-press hint appears. It removes that hint window and clears any
 * further copies of itself still queued on its handler.
 */
package com.hi.locker.service;

import android.os.Handler;

import com.hi.locker.util.AppInitializer;

final class HideHintRunnable implements Runnable {
	HideHintRunnable(LockService service, Handler handler) {
		this.service = service;
		this.handler = handler;
	}

	public final void run() {
		this.service.hideHomePressView();
		this.handler.removeCallbacks(this);
		AppInitializer.init();
	}

	private final Handler handler;
	private final LockService service;
}
