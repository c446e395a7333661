package com.hi.locker;

import android.view.MotionEvent;
import android.view.View;

/**
 * On touch down, unless the screen is already sweepable, hides the clock and interrupts glowPad
 * touch handling.
 */
final class ScreenTouchListener implements View.OnTouchListener {

    final ScreenLockActivity activity;

    ScreenTouchListener (ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN :
            if (activity.dragState != ScreenLockActivity.WADE_STATE_SWEEPABLE) {
                activity.hideClockByAnim();
                if (activity.glowPad != null)
                    activity.glowPad.setInterruptTouch(true);
            }
            break;
        }
        // Returns false so the event still reaches the view's own handling.
        return false;
    }
}
