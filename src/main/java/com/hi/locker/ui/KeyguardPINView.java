/*
 * Checks a four-digit PIN typed into a numeric password field and unlocks the hosting lock-screen
 * activity when it matches. Inflation wires the enter and delete keys to listeners and registers
 * the view as its own text watcher, so every edit of the field runs afterTextChanged and then
 * checkPin. checkPin waits for exactly four characters, encodes them and compares the result with
 * the stored PIN code, then clears the field whether or not it matched. The view's context must be
 * the lock activity of the configured style, since the unlock path casts it to that class.
 */
package com.hi.locker.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.setting.SecuritySettingsActivity;
import com.hi.locker.util.LockUtils;
import com.hi.locker.util.PasswordEncoder;

public class KeyguardPINView extends LinearLayout implements
		TextWatcher, TextView.OnEditorActionListener {

    /**
     * Kept for the preference lookups, the toast and the casts to the hosting activity in
     * checkPin.
     */
    final Context context;
    TextView pinEntry;

    public KeyguardPINView(Context context) {
        this(context, null);
    }

    public KeyguardPINView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to the default handling; the PIN is checked from
        // text changes instead.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pinEntry = (TextView) findViewById(R.id.pinEntry);
        View enterKey = findViewById(R.id.key_enter);
        if (enterKey != null) {
            // Both keys are optional in the layout, so each is wired only when it is found.
            enterKey.setOnClickListener(new PinSubmitListener(this));
            enterKey.setOnHoverListener(new TouchExplorationHoverListener(getContext()));
        }
        View deleteButton = findViewById(R.id.delete_button);
        if (deleteButton != null) {
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(new PinBackspaceListener(this));
            deleteButton.setOnLongClickListener(new PinClearListener(this));
        }
        // The digits-only key listener and number-password input type keep the field to masked
        // numeric entry.
        pinEntry.setKeyListener(DigitsKeyListener.getInstance());
        pinEntry.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinEntry.requestFocus();
        // From here on every edit calls afterTextChanged, including the clear done inside
        // checkPin.
        pinEntry.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable text) {
        String result = pinEntry.getText().toString();
        // When checkPin clears the field, this runs again with an empty string, which checkPin
        // ignores because its length is not 4.
        checkPin(result);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Once four digits are entered, compares their encoded form with the stored PIN
    final void checkPin(String pinEntryText) {
        // Shorter entries do nothing; typing 1, 2, 3 leaves the field alone, and the fourth digit
        // triggers the comparison.
        if (pinEntryText.length() == 4) {
            String actualPin = SecuritySettingsActivity.getPinCode(context);
            // With no stored PIN the entry is just discarded and nothing unlocks.
            if (actualPin == null) {
                pinEntry.setText("");
                return;
            }
            // The stored value is in encoded form, so the typed digits are encoded the same way
            // before comparing.
            if (actualPin.equals(PasswordEncoder.encode(pinEntryText))) {
                String lockerStyle = PreferenceManager.getDefaultSharedPreferences(
                        getContext()).getString("key_locker_style", "android_l");
                // The style picks which activity class the context is cast to; android_l is also
                // the default when the preference is unset.
                if (lockerStyle != null) {
                    if (lockerStyle.equals("android_l")) {
                        // A pending launch intent is started before unlocking, and a failure to
                        // start it is only logged so the unlock still happens.
                        if (LockUtils.launchIntent != null) {
                            try {
                                ((AndroidLStyleActivity)context).startActivity(LockUtils.launchIntent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        ((AndroidLStyleActivity)context).unlockAndFinish();
                    } else {
                        if (LockUtils.launchIntent != null) {
                            try {
                                ((ScreenLockActivity)context).startActivity(LockUtils.launchIntent);
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        ((ScreenLockActivity)context).unlock();
                    }
                } else {
                    // Without a style, the ScreenLockActivity unlock is tried first and any
                    // exception, such as a failed cast, falls back to the AndroidLStyleActivity
                    // unlock.
                    try {
                        ((ScreenLockActivity)context).unlock();
                    }catch (Exception e) {
                        ((AndroidLStyleActivity)context).unlockAndFinish();
                    }

                }
            } else {
                Toast.makeText(context, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
            }
            // Clearing after both success and failure readies the field for the next four digits.
            pinEntry.setText("");
        }
        
    }
}
