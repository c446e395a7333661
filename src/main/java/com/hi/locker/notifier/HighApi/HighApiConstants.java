package com.hi.locker.notifier.HighApi;

import android.graphics.Color;

/**
 * The look of a {@link HighApiManager} banner.
 */
public final class HighApiConstants {

	/**
	 * White text on a warning red.
	 */
	public static final HighApiConstants DEFAULT = new HighApiConstants(0xffcc0000, Color.WHITE);

	final int backgroundColor;
	final int textColor;

	private HighApiConstants(int backgroundColor, int textColor) {
		this.backgroundColor = backgroundColor;
		this.textColor = textColor;
	}
}
