/*
 * Text clock showing the time in the system's 12 or 24 hour form: ClockTicker sets the text each
 * second while the view is attached, and ClockSettingsObserver reloads the form when the system
 * settings change.
 */
package com.hi.locker.ui;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClock extends TextView {
	Calendar calendar;
	String format;
	Handler handler;
	Runnable ticker;
	boolean tickerStopped = false;
	private ClockSettingsObserver settingsObserver;

	public DigitalClock(Context context) {
		super(context);
		initClock();
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock();
	}

	private void initClock() {
		calendar = Calendar.getInstance();
		updateFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		tickerStopped = false;
		super.onAttachedToWindow();
		settingsObserver = new ClockSettingsObserver(this);
		getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
				settingsObserver);
		handler = new Handler();
		ticker = new ClockTicker(this);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		tickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	void updateFormat() {
		format = DateFormat.is24HourFormat(getContext()) ? "k:mm:ss" : "h:mm:ss aa";
	}
}
