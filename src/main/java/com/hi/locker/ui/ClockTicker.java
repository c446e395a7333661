/*
 * Updates DigitalClock's text once a second by formatting the current time and reposting the
 * clock's shared ticker on its handler, until tickerStopped is set.
 */
package com.hi.locker.ui;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockTicker implements Runnable {
	final DigitalClock clock;
	
	ClockTicker(DigitalClock clock) {
		this.clock = clock;
	}

	public final void run() {
		if (clock.tickerStopped)
			return;
		clock.calendar.setTimeInMillis(System.currentTimeMillis());
		clock.setText(DateFormat.format(clock.format, clock.calendar));

		clock.invalidate();

		// Schedule the next tick on the next whole second.
		long now = SystemClock.uptimeMillis();
		// Aligns to the next whole second; for example, uptime 12345 schedules 13000, and 13000
		// schedules 14000.
		long next = now + (1000 - now % 1000);
		clock.handler.postAtTime(clock.ticker, next);
	}
}
