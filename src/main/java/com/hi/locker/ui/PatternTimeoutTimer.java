/*
 * Countdown for a pattern lockout with one-second ticks; ticks do nothing, and only the finish
 * matters.
 */
package com.hi.locker.ui;

import android.os.CountDownTimer;

final class PatternTimeoutTimer extends CountDownTimer {
	// re-enables the pattern view when the countdown finishes
	final KeyguardPatternView patternView;

	PatternTimeoutTimer(KeyguardPatternView patternView, long timeout) {
		super(timeout, 1000L);
		this.patternView = patternView;
	}

	/**
	 * Re-enables input and shows the forgot-pattern mode when that option is on, and the normal
	 * mode otherwise.
	 */
	public final void onFinish() {
		patternView.lockPatternView.setEnabled(true);
		if (patternView.forgotPatternEnabled) {
			patternView.setMode(DisplayMode.ForgotLockPattern);
		} else {
			patternView.setMode(DisplayMode.Normal);
		}
	}

	public final void onTick(long millisUntilFinished) {
	}
}
