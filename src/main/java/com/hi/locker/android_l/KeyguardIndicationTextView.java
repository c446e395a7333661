package com.hi.locker.android_l;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Hint line above the lock icon; a new hint fades in, an empty one clears the line.
 */
public class KeyguardIndicationTextView extends TextView {

    public KeyguardIndicationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void switchIndication(String indication) {
        showIndication(indication);
        if (indication.length() > 0) {
            ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 1.0f).setDuration(150L).start();
        }
    }

    public void showIndication(String indication) {
        setText(indication);
        setAlpha(1.0f);
    }
}
