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
			this.owner.downX[0] = rawX;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(this.owner.downX[0] - rawX) > this.owner.touchSlop) {
				this.owner.context.sendBroadcast(new Intent("com.hi.locker.action_open_switch_panel"));
			}

		default:
			break;

		}
		return true;
	}

	private final SwitchGestureView owner;
}
