package com.hi.locker.notifier.dragsort;

/**
 * Remove listener: told which row was flung away sideways. The listener removes it from the
 * adapter itself.
 */
public interface s {
	/**
	 * @param position adapter position of the flung row
	 */
	void a(int position);
}
