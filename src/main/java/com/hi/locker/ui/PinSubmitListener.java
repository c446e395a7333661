/*
 * Handles the PIN submit button: while the entry field is enabled, it passes the typed text to
 * checkPin and then empties the field.
 */
package com.hi.locker.ui;

import android.view.View;
import android.widget.Toast;

import com.hi.locker.R;

final class PinSubmitListener implements View.OnClickListener {
	final KeyguardPINView keyguardView;

	PinSubmitListener(KeyguardPINView keyguardView) {
		this.keyguardView = keyguardView;
	}

	public final void onClick(View view) {
		if (keyguardView.pinEntry.isEnabled()) {
			String pin = keyguardView.pinEntry.getText().toString();
			keyguardView.checkPin(pin);
			keyguardView.pinEntry.setText("");
			
			// Four digits were checked by checkPin; fewer are wrong.
			if (pin.length() < 4) {
				Toast.makeText(keyguardView.context, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
