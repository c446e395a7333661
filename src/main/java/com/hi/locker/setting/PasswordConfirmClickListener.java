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

    PasswordConfirmClickListener(SecuritySettingsActivity activity2, EditText text2, DismissableDialog dialog2) {
        activity = activity2;
        text = text2;
        dialog = dialog2;
    }

    @Override
    public final void onClick(View arg0) {
        String arg3 = text.getText().toString();
        if (arg3.equals("") || arg3.length() != 4) {
            Toast.makeText(activity, R.string.input_not_enough, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // Only numeric PINs are accepted
                Integer.parseInt(arg3.trim());
                String arg1 = PasswordEncoder.encode(arg3.trim());
                activity.savePinCode(arg1);
                LockUtils.setPasswordMode(activity.getApplicationContext(), 1);
                Toast.makeText(activity, R.string.input_success, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(activity, R.string.input_wrong, Toast.LENGTH_SHORT).show();
            }
        }
        dialog.dismiss();
    }
}
