/*
 * Handles the confirm button of the PIN entry dialog. A four-character numeric PIN is encoded,
 * saved by the security settings activity and sets password mode 1. Any other input only shows an
 * error toast, and the dialog is dismissed in every case.
 */
package com.hi.locker.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hi.locker.R;
import com.hi.locker.dialog.DismissableDialog;
import com.hi.locker.util.LockUtils;
import com.hi.locker.util.PasswordEncoder;

final class PasswordConfirmClickListener implements View.OnClickListener {
    final SecuritySettingsActivity activity;
    private final DismissableDialog dialog;
    private final EditText text;

    PasswordConfirmClickListener(SecuritySettingsActivity activity, EditText text, DismissableDialog dialog) {
        this.activity = activity;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String pin = text.getText().toString();
        // Example: "12" shows the not-enough toast, while "12a4" passes the length test but fails
        // parsing and shows the wrong-input toast.
        if (pin.equals("") || pin.length() != 4) {
            Toast.makeText(activity, R.string.input_not_enough, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Only numeric PINs are accepted
                Integer.parseInt(pin.trim());
                String encodedPin = PasswordEncoder.encode(pin.trim());
                activity.savePinCode(encodedPin);
                // Mode 1 is set only after the encoded PIN is saved, so an exception from encoding
                // or saving leaves the mode unchanged.
                LockUtils.setPasswordMode(activity.getApplicationContext(), 1);
                Toast.makeText(activity, R.string.input_success, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.input_wrong, Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();
    }
}
