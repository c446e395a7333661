/*
 * Intercepts the Back key on a dialog owned by the security settings screen: it shows a short "not
 * enough input" toast, dismisses the dialog and consumes the event.
 */
package com.hi.locker.setting;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hi.locker.R;

final class BackKeyDialogListener implements DialogInterface.OnKeyListener {
    final SecuritySettingsActivity activity;

    BackKeyDialogListener(SecuritySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Other keys return false, so the dialog handles them as usual.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        Toast.makeText(activity, R.string.input_not_enough, Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        return true;
    }
}
