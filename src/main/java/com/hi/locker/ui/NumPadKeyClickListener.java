/*
 * Handles a numeric pad key by appending its digit to a TextView found by the key's textViewId and
 * then giving haptic feedback.
 */
package com.hi.locker.ui;

import android.view.View;
import android.widget.TextView;

final class NumPadKeyClickListener implements View.OnClickListener {
	final NumPadKey numPadKey;

	NumPadKeyClickListener(NumPadKey numPadKey) {
		this.numPadKey = numPadKey;
	}

	@Override
	public final void onClick(View v) {
		// The target TextView is looked up from the root view on the first click and cached on the
		// key; it is never looked up if textViewId is 0 or less.
		if (this.numPadKey.textView == null && this.numPadKey.textViewId > 0) {
			View view = this.numPadKey.getRootView().findViewById(this.numPadKey.textViewId);
			if (view != null && view instanceof TextView) {
				this.numPadKey.textView = (TextView) view;
			}
		}

		// A disabled or missing field gets no digit and no haptic press.
		if (this.numPadKey.textView != null && this.numPadKey.textView.isEnabled()) {
			try {
				int digit = this.numPadKey.digit;
				this.numPadKey.textView.append(String.valueOf(digit));
			} catch (NullPointerException osEx) {
				// ignored
			}

			this.numPadKey.performHapticPress();
		}
	}
}
