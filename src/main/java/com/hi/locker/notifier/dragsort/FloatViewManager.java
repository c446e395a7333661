package com.hi.locker.notifier.dragsort;

import android.graphics.Point;
import android.view.View;

/**
 * Supplies the view that follows the finger while a row of a {@link DragSortListView} is dragged.
 */
public interface FloatViewManager {
	/**
	 * Called when a drag starts.
	 *
	 * @param position adapter position of the dragged row
	 * @return the view to draw under the finger, or null to cancel the drag
	 */
	View onCreateFloatView(int position);

	/**
	 * Called on each move of the drag, with the touch point in list coordinates.
	 */
	void onDragPosition(Point touch);

	/**
	 * Called on drop with the view onCreateFloatView returned.
	 */
	void onDestroyFloatView(View floatView);
}
