/*
 * Watches a content URI on a handler of the constructing thread and reloads the clock's format on
 * every change.
 */
package com.hi.locker.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockSettingsObserver extends ContentObserver {
	final DigitalClock clock;
	
public ClockSettingsObserver(DigitalClock clock) {
	super(new Handler());
	this.clock = clock;
}

public final void onChange(boolean selfChange) {
  clock.updateFormat();
}

}
