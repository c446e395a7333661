/*
 * Set on the panel container. Presses that land there, and not on the panel (whose own listener
 * claims them), hide a shown panel.
 */
package com.hi.locker.panel;

import android.view.MotionEvent;
import android.view.View;

/**
 * 面板显示时,按下即关闭面板
 */
final class OutsideTouchListener implements View.OnTouchListener {
	OutsideTouchListener(SwitchGestureView owner) {
		super();
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		boolean hide = event.getAction() == MotionEvent.ACTION_DOWN && this.owner.panelShown;
		if (hide) {
			this.owner.hidePanel();
			return true;
		}
		// Other actions, and presses while the panel is hidden, are left to normal handling.
		return false;
	}

	private final SwitchGestureView owner;
}
