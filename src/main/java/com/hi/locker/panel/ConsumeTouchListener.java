/*
 * Claims every touch on the panel and ignores it, so those touches never reach the container
 * behind it and never hide the panel.
 */
package com.hi.locker.panel;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	ConsumeTouchListener(SwitchGestureView owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}

	private final SwitchGestureView owner;
}
