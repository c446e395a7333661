package com.hi.locker.panel;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press feedback for the panel buttons: a button is dimmed while a finger is on it. It returns
 * false, so the buttons' click listeners still get the touch.
 */
final class SwitchTouchListener implements View.OnTouchListener {
	SwitchTouchListener(SwitchPanel panel) {
		this.panel = panel;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			view.setAlpha(0.5f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			view.setAlpha(1.0f);
			break;
		default:
			break;
		}
		return false;
	}

	private final SwitchPanel panel;
}
