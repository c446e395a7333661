/*
 * Hosts a LockPatternView inside a bouncer frame, forwarding touches anywhere in this layout to
 * the pattern grid and handling the unlock that follows a correct pattern. Inflation attaches a
 * PatternCallbackImpl to the grid and creates the LockState configuration once. Each time the
 * window gains focus the grid is re-enabled and cleared, and if LockState reports a nonzero time
 * the grid is disabled again while a PatternTimeoutTimer counts down to it. The static unlock
 * casts the view's context to the activity class chosen by the locker-style preference, so the
 * view must live in that activity.
 */
package com.hi.locker.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hi.locker.AndroidLStyleActivity;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.setting.config.LockState;
import com.hi.locker.util.LockUtils;

public class KeyguardPatternView extends LinearLayout{
	private Button forgotPatternButton;
	private Drawable frameBackground;
	LockPatternView lockPatternView;
	Context context;
    /**
     * Created in onFinishInflate only if not already set.
     */
    private LockState patternConfig;
	private int attempts = 0;
	/**
	 * Only one countdown runs at a time; starting a new one cancels the previous.
	 */
	private CountDownTimer lockoutTimer = null;
	/**
	 * When set, a pending timeout also switches the view to the forgot-pattern mode.
	 */
	boolean forgotPatternEnabled;

	Runnable resetRunnable = new ClearPatternRunnable(this);
	private Rect touchOffset = new Rect();

    public KeyguardPatternView(Context context) {
        this(context, null);
    }

    public KeyguardPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.patternConfig = (this.patternConfig == null ? new LockState(this.context) : this.patternConfig);

        this.lockPatternView = (LockPatternView)this.findViewById(R.id.lockPatternView);
        // Saving is disabled so a half-drawn pattern is not restored with the view state, and the
        // grid is not focusable so focus stays on this layout.
        this.lockPatternView.setSaveEnabled(false);
        this.lockPatternView.setFocusable(false);
        this.lockPatternView.setOnPatternListener(new PatternCallbackImpl(this));
        this.lockPatternView.setOptionEnabled(LockState.isEnabled());

        this.setFocusableInTouchMode(true);

        View frame = findViewById(R.id.keyguard_bouncer_frame);
        if (frame != null) {
            frameBackground = frame.getBackground();
        }
    }

    final void setMode(DisplayMode displayMode) {
		// Without a forgot-pattern button the mode change has no visible effect.
		if (forgotPatternButton != null) {
			switch (displayMode) {
			case Normal:
			case VerifyUnlocked:
				forgotPatternButton.setVisibility(View.GONE);
				break;
			case ForgotLockPattern:
				forgotPatternButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = super.onTouchEvent(ev);
        // forward the event to the pattern view in its own coordinates
        touchOffset.set(0, 0, 0, 0);
        // Converts this view's origin into grid coordinates; for a grid at left 40, top 300, an
        // event at (100, 500) reaches the grid as (60, 200).
        offsetRectIntoDescendantCoords(lockPatternView, touchOffset);
        ev.offsetLocation(touchOffset.left, touchOffset.top);
        // The event counts as handled if either the grid or this layout handled it.
        result = lockPatternView.dispatchTouchEvent(ev) || result;
        // Undoing the shift hands the same MotionEvent back to the caller in this view's
        // coordinates.
        ev.offsetLocation(-touchOffset.left, -touchOffset.top);
        return result;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Regaining focus starts from a clean, enabled grid so a stale pattern or disabled state
        // does not linger.
        if (hasWindowFocus) {
            lockPatternView.enableInput();
            lockPatternView.setEnabled(true);
            lockPatternView.clearPattern();
            long deadline = LockState.getLastUnlockTime();
            // Zero means no pending timeout; any other value is treated as an elapsed-realtime
            // deadline.
            if ( deadline != 0){
                lockPatternView.clearPattern();
                lockPatternView.setEnabled(false);

                long now = SystemClock.elapsedRealtime();
                if (forgotPatternEnabled) {
                    setMode(DisplayMode.ForgotLockPattern);
                }
                if (lockoutTimer != null) {
                    lockoutTimer.cancel();
                }
                // The timer runs for the remaining time; a deadline of 50000 with now at 30000
                // gives 20000 ms.
                lockoutTimer = new PatternTimeoutTimer(this, deadline - now).start();
            }
        }
    }

    // Unlocks the hosting activity that matches the configured locker style
    static void unlock(KeyguardPatternView view) {
        String lockerStyle = PreferenceManager.getDefaultSharedPreferences(
                view.context).getString("key_locker_style", "android_l");
        // With no style value the ScreenLockActivity unlock is tried, and any exception, such as a
        // failed cast, falls back to the AndroidLStyleActivity unlock.
        if (lockerStyle != null) {
            if (lockerStyle.equals("android_l")) {
                // Launch failures are only logged so the unlock below still runs.
                if (LockUtils.launchIntent != null) {
                    try {
                        ((AndroidLStyleActivity)view.context).startActivity(LockUtils.launchIntent);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                ((AndroidLStyleActivity)view.context).unlockAndFinish();
            } else {
                if (LockUtils.launchIntent != null) {
                    try {
                        ((ScreenLockActivity)view.context).startActivity(LockUtils.launchIntent);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                ((ScreenLockActivity)view.context).unlock();
            }
        } else {
            try {
                ((ScreenLockActivity)view.context).unlock();
            }catch (Exception e) {
                ((AndroidLStyleActivity)view.context).unlockAndFinish();
            }

        }
    }

}
