/*
 * Builds one key of a numeric pad, reading its digit and linked text view id from styled
 * attributes and showing the digit followed by an optional smaller label. When the random_keyboard
 * preference is on, digit keys draw their digits from a static shuffled pool shared by every key,
 * so ten consecutive keys get ten distinct digits. Clicks go to a NumPadKeyClickListener, and
 * presses give haptic feedback when enable_vibrate_button is set.
 */
package com.hi.locker.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.hi.locker.AttrIds;
import com.hi.locker.R;

public class NumPadKey extends Button {
	int digit = -1;
	TextView textView = null;
	int textViewId;
	/**
	 * Loaded once from resources, cached for all keys and indexed by digit.
	 */
	static String[] labels;
	/**
	 * Shared by all instances; keys take digits from its front until it is empty, and the next key
	 * refills and reshuffles it.
	 */
	static final List<Integer> randomDigits = new ArrayList<Integer>();
    private final boolean vibrateOnPress;
    private View.OnClickListener clickListener;
	public NumPadKey(Context context) {
		this(context, null);
	}

	public NumPadKey(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumPadKey(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        this.vibrateOnPress = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(
                "enable_vibrate_button", false);
        clickListener = new NumPadKeyClickListener(this);
		TypedArray a = context.obtainStyledAttributes(attrs,
				AttrIds.numPadKeyAttrs);
		// Index 0 of the attribute set is the digit and index 1 the text view id; a key without a
		// digit keeps -1 and is never randomised.
		digit = a.getInt(0, digit);
		final boolean randomOnKeyboard = PreferenceManager.getDefaultSharedPreferences(
                getContext()).getBoolean("random_keyboard", false);
		if (randomOnKeyboard && digit >= 0) {
			// The ten keys of a pad take the digits of one shuffled set, so each pad shows its own order.
			if (randomDigits.isEmpty()) {
				for (int i = 0; i < 10; i++) {
					randomDigits.add(i);
				}
				Collections.shuffle(randomDigits);
			}
			// Removing each taken digit means none repeats within one set of ten keys.
			digit = randomDigits.remove(0);
		}
		textView = null;
		textViewId = a.getResourceId(1, 0);
		a.recycle();
		setOnClickListener(clickListener);
		setOnHoverListener(new TouchExplorationHoverListener(context));
		setAccessibilityDelegate(new NumPadAccessibilityDelegate(context));
		SpannableStringBuilder span = new SpannableStringBuilder();
		span.append(String.valueOf(digit));
		if (digit >= 0) {
			if (labels == null) {
				labels = context.getResources().getStringArray(
						R.array.lockscreen_num_pad_klondike);
			}
			// Digits beyond the label array get no label.
			if (labels != null && labels.length > digit) {
				String txt = labels[digit];
				int txtLength = txt.length();
				if (txtLength > 0) {
					span.append(" ");
					span.append(txt);
					TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(
							context, R.style.TextAppearance_NumPadKey_Klondike);
					// For digit 2 with label ABC the text is "2 ABC", length 5, and the span
					// covers positions 2 to 5, the label only.
					span.setSpan(textAppearanceSpan, span.length()
							- txtLength, span.length(), 0);
				}
			}
		}
		setText(span);

	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Resets the static hover flag that NumPadAccessibilityDelegate keeps for all keys, so it
		// does not carry over once a key leaves the window.
		NumPadAccessibilityDelegate.hoverSuppressed = false;
	}

    public final void performHapticPress()
    {
        if (this.vibrateOnPress) {
            // The ignore flags make feedback depend only on the app preference, not on the view or
            // system haptic settings.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }


}
