/*
 * Holds the switch panel while it is shown and turns a Back key press into hiding the panel. Any
 * other key, or Back while the panel is hidden, goes through normal dispatch.
 */
package com.hi.locker.panel;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

final class BackKeyFrameLayout extends FrameLayout {
	BackKeyFrameLayout(SwitchGestureView owner,
			Context context) {
		super(context);
		this.owner = owner;
	}

	public final boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled;
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (this.owner.panelShown)) {
			this.owner.hidePanel();
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	private final SwitchGestureView owner;
}
