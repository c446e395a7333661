package com.hi.locker.notifier.dragsort;

/**
 * Drop listener: told where a dragged row was dropped.
 */
public interface n {
	/**
	 * @param from adapter position the row was dragged from
	 * @param to adapter position it was dropped at
	 */
	void a(int from, int to);
}
