/*
 * Lays out a ten-key PIN pad with four progress dots and checks the entered PIN against the stored
 * code. The constructor inflates the layout, collects the digit buttons and dots, and routes every
 * digit click to a PinButtonClickListener. The entered digits live in the static enteredPin,
 * shared by all instances; verifyEnteredPin compares its encoded form with the stored PIN, unlocks
 * the activity of the configured style on a match or shows a toast otherwise, and then empties it.
 * showIndicators reflects the entry length in the dots.
 */
package com.hi.locker.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.setting.SecuritySettingsActivity;
import com.hi.locker.util.LockUtils;
import com.hi.locker.util.PasswordEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PinView extends LinearLayout {

    /**
     * Static, so it persists across PinView instances until verifyEnteredPin clears it.
     */
    public static String enteredPin = "";
    private List<Button> numberButtons;
    private List<ImageView> indicators;
    private boolean randomKeyboard = false;
    private View.OnClickListener keyClickListener;
    Context context;
    private LayoutInflater inflater;
	public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pin_view, this);
        keyClickListener = new PinButtonClickListener(this);
		setupButtons();
	}
	
	protected final void verifyEnteredPin() {
		// An empty entry is ignored rather than reported as wrong.
		if (!enteredPin.equals("")) {
			String pin = SecuritySettingsActivity.getPinCode(context);
			// Without a stored PIN the entry is discarded and nothing unlocks.
			if (pin == null) {
				enteredPin = "";
				return;
			}else if (pin.equals(PasswordEncoder.encode(enteredPin))) {
                String lockerStyle = PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "key_locker_style", "android_l");
                // Only the value normal selects ScreenLockActivity; any other style, including the
                // default android_l, casts the context to AndroidLStyleActivity.
                if(lockerStyle.equals("normal")) {
                    ((ScreenLockActivity)context).unlock();
                } else {
                    // A failure to start the pending launch intent is only logged so unlocking
                    // continues.
                    if (LockUtils.launchIntent != null) {
                        try {
                            ((AndroidLStyleActivity) context).startActivity(LockUtils.launchIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    ((AndroidLStyleActivity)context).unlockAndFinish();
                }
				
			} else {
				Toast.makeText(context, R.string.wrong_pin, Toast.LENGTH_SHORT)
						.show();
			}
			// Cleared after a match or a miss so the next attempt starts empty.
			enteredPin = "";
		}
	}

    private void setupButtons() {
        randomKeyboard = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("random_keyboard", false);
        numberButtons = new ArrayList<Button>();
        // List positions follow the ids num_0 to num_9, which the shuffle below relies on being
        // all ten digit buttons.
        Button num_0 = (Button)findViewById(R.id.num_0);
        Button num_1 = (Button)findViewById(R.id.num_1);
        Button num_2 = (Button)findViewById(R.id.num_2);
        Button num_3 = (Button)findViewById(R.id.num_3);
        Button num_4 = (Button)findViewById(R.id.num_4);
        Button num_5 = (Button)findViewById(R.id.num_5);
        Button num_6 = (Button)findViewById(R.id.num_6);
        Button num_7 = (Button)findViewById(R.id.num_7);
        Button num_8 = (Button)findViewById(R.id.num_8);
        Button num_9 = (Button)findViewById(R.id.num_9);
        numberButtons.add(num_0);
        numberButtons.add(num_1);
        numberButtons.add(num_2);
        numberButtons.add(num_3);
        numberButtons.add(num_4);
        numberButtons.add(num_5);
        numberButtons.add(num_6);
        numberButtons.add(num_7);
        numberButtons.add(num_8);
        numberButtons.add(num_9);
        if (randomKeyboard) {
            // shuffle the buttons, then relabel them in their new order
            Collections.shuffle(numberButtons);
            // After shuffling, position i gets text and tag i, so each digit lands on a random
            // button; if num_7 is shuffled to the front it shows 0.
            for(int i = 0; i < numberButtons.size(); i++){
                numberButtons.get(i).setTag(i+"");
                numberButtons.get(i).setText(i+"");
            }
        }

        // One shared listener serves all ten buttons.
        for (Button button : numberButtons) {
            button.setOnClickListener(keyClickListener);
        }
        indicators = new ArrayList<ImageView>();
        // Four dots, one per digit of the PIN.
        ImageView indicate1 = (ImageView) findViewById(R.id.indicate_1);
        ImageView indicate2 = (ImageView) findViewById(R.id.indicate_2);
        ImageView indicate3 = (ImageView) findViewById(R.id.indicate_3);
        ImageView indicate4 = (ImageView) findViewById(R.id.indicate_4);
        indicators.add(indicate1);
        indicators.add(indicate2);
        indicators.add(indicate3);
        indicators.add(indicate4);
    }

    public final void showIndicators(int pinLength) {
        // Zero turns every dot off.
        if (pinLength == 0) {
            Iterator itr = indicators.iterator();
            while(itr.hasNext()) {
                ImageView img = (ImageView) itr.next();
                img.setImageResource(R.drawable.pin_step_off);
            }
        }else {
            // Turns on the first pinLength dots and leaves the rest as they are; pinLength must be
            // at most 4, the number of dots, or get throws.
            for (int i = 0; i < pinLength; i++) {
                indicators.get(i).setImageResource(R.drawable.pin_step_on);
            }
        }
    }
}
