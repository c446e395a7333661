/*
 * Watches drags on the bottom handle strip. The owner's downX slot holds where the drag began, and
 * each drag sends at most one open-panel broadcast.
 */
package com.hi.locker.panel;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

final class GestureTouchListener implements View.OnTouchListener {
	GestureTouchListener(SwitchGestureView owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		float rawX = event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Reset on each press so the next drag can open the panel again.
			this.owner.downX[0] = rawX;
			this.opened = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// one open broadcast per drag, once it has gone past the slop from where it began
			if (!this.opened && Math.abs(this.owner.downX[0] - rawX) > this.owner.touchSlop) {
				this.opened = true;
				this.owner.context.sendBroadcast(new Intent("com.hi.locker.action_open_switch_panel"));
			}

		default:
			break;

		}
		// Returns true even when nothing happened, so the strip keeps receiving the MOVE events of
		// the same gesture.
		return true;
	}

	private final SwitchGestureView owner;
	private boolean opened;
}
