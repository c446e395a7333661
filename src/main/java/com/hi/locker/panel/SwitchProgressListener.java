/*
 * Brightness slider listener for the panel. Each change the user makes stores the progress in
 * LockUtils.brightness, sets PanelActiivity.pendingAction and starts that activity in a new task.
 * Changes made in code are ignored.
 */
package com.hi.locker.panel;

import android.content.Intent;
import android.widget.SeekBar;

import com.hi.locker.util.LockUtils;

final class SwitchProgressListener implements SeekBar.OnSeekBarChangeListener {
	SwitchProgressListener(SwitchPanel panel) {
		this.panel = panel;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			LockUtils.brightness = progress;
			PanelActiivity.pendingAction = 6;
			this.panel.context.startActivity(new Intent(this.panel.context,
					PanelActiivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	private final SwitchPanel panel;
}
