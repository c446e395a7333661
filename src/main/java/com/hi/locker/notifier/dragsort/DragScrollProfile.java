package com.hi.locker.notifier.dragsort;

/**
 * Drag-scroll profile: the scroll speed of the list while a dragged row is held in its top or
 * bottom zone.
 */
public interface DragScrollProfile {
	/**
	 * @param w how deep the touch is in the zone, from 0 at its inner edge to 1 at the list edge
	 * @return scroll speed in pixels per millisecond
	 */
	float getSpeed(float w);
}
