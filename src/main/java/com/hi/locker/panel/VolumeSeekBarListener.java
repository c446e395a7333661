package com.hi.locker.panel;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

/**
 * Sets the music volume, the stream LockUtils.getVolume reads, from the panel's 0 to 255 bar,
 * scaled to the stream's own maximum.
 */
final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	VolumeSeekBarListener(SwitchPanel panel) {
		this.panel = panel;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			AudioManager audioManager = (AudioManager) this.panel.context.getSystemService(Context.AUDIO_SERVICE);
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(progress * max / 255.0f), 0);
		}
	}

	private final SwitchPanel panel;
}
