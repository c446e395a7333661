/*
 * Handles a long press on the PIN key by emptying the entry field while it is enabled.
 */
package com.hi.locker.ui;

import android.view.View;

final class PinClearListener
  implements View.OnLongClickListener
{
  final KeyguardPINView keyguardView;
  
	PinClearListener(KeyguardPINView keyguardView) {
		this.keyguardView = keyguardView;
	}

	public final boolean onLongClick(View view) {
		if (keyguardView.pinEntry.isEnabled()) {
			keyguardView.pinEntry.setText("");
		}
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
