package com.hi.locker.notifier.dragsort;

/**
 * Drop listener: told where a dragged row was dropped.
 */
public interface DropListener {
	/**
	 * @param from adapter position the row was dragged from
	 * @param to adapter position it was dropped at
	 */
	void drop(int from, int to);
}
