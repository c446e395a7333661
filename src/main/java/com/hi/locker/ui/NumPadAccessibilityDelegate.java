/*
 * Accessibility delegate of the PIN keys: keeps spoken feedback from reading the digits aloud
 * unless the user allows spoken passwords or listens on a headset.
 */
package com.hi.locker.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.hi.locker.R;

final class NumPadAccessibilityDelegate extends View.AccessibilityDelegate {
	/**
	 * Shared by all keys: set once the "digits are hidden" notice has been spoken, so that it is
	 * spoken only on the first key that gets focus.
	 */
	static boolean hoverSuppressed = false;

	private final ContentResolver contentResolver;
	private final AudioManager audioManager;

	NumPadAccessibilityDelegate(Context context) {
		contentResolver = context.getContentResolver();
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	@Override
	public void sendAccessibilityEvent(View host, int eventType) {
		super.sendAccessibilityEvent(host, eventType);
		if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED && !hoverSuppressed
				&& shouldHideDigits()) {
			hoverSuppressed = true;
			host.announceForAccessibility(host.getContext().getString(R.string.numpad_headset_required));
		}
	}

	@Override
	public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onPopulateAccessibilityEvent(host, event);
		if (event.getEventType() != AccessibilityEvent.TYPE_ANNOUNCEMENT && shouldHideDigits()) {
			event.getText().clear();
			event.setContentDescription(host.getContext().getString(R.string.numpad_key_hidden));
		}
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		if (shouldHideDigits()) {
			info.setText(null);
			info.setContentDescription(host.getContext().getString(R.string.numpad_key_hidden));
		}
	}

	@SuppressWarnings("deprecation")
	private boolean shouldHideDigits() {
		if (Settings.Secure.getInt(contentResolver, Settings.Secure.ACCESSIBILITY_SPEAK_PASSWORD, 0) != 0) {
			return false;
		}
		return !(audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn());
	}
}
