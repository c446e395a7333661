package com.hi.locker.notifier.dragsort;

/**
 * Remove listener: told which row was flung away sideways. The listener removes it from the
 * adapter itself.
 */
public interface RemoveListener {
	/**
	 * @param position adapter position of the flung row
	 */
	void remove(int position);
}
