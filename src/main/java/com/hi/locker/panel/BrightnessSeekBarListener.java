/*
 * Passes the brightness bar's moves on to the screen brightness, but only the moves the user
 * makes.
 */
package com.hi.locker.panel;

import android.widget.SeekBar;

import com.hi.locker.util.LockUtils;

final class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	BrightnessSeekBarListener(SwitchPanel panel) {
		this.panel = panel;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Moves made in code are skipped, so setting the bar never writes back. Progress 0 to 255
		// becomes a fraction, for example 255 gives 1.0 and 51 gives 0.2.
		if (fromUser)
			LockUtils.setBrightness(this.panel.context, progress / 255.0f);
	}

	private final SwitchPanel panel;
}
