/*
 * Creates one SwitchGestureView per controller and forwards show and hide requests only when the
 * panel's state differs. After destroy the reference is null, so show and hide then throw
 * NullPointerException.
 */
package com.hi.locker.panel;

import android.content.Context;

public final class SwitchPanelController {
	public SwitchPanelController(Context context) {
		this.context = context;
		this.gestureView = new SwitchGestureView(this.context);
	}

	public final void hideGesture() {
		if (this.gestureView.isPanelShown()) {
			try {
				this.gestureView.hidePanel();
			} catch (Exception e) {

			}

		}

	}

	public final void showGesture() {
		if (!this.gestureView.isPanelShown()) {
			this.gestureView.showPanel();
		}

	}

	public final SwitchGestureView getGestureView() {
		return this.gestureView;
	}

	public final void destroy() {
		this.gestureView.release();
		this.gestureView = null;
	}

	private SwitchGestureView gestureView;
	private Context context;
}
