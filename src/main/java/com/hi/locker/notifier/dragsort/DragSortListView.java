package com.hi.locker.notifier.dragsort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.hi.locker.R;

/**
 * A ListView whose rows are reordered by dragging their drag_handle and removed by sliding them
 * sideways. While a row is dragged, the view from a {@link ListFloatViewManager} is drawn under
 * the finger, and the list scrolls while the finger is in its top or bottom third, at the speed
 * the drag-scroll profile gives. Any other touch goes to the ListView, so item clicks keep
 * working.
 */
public class DragSortListView extends ListView {
	private DropListener dropListener;
	private RemoveListener removeListener;
	private DragScrollProfile scrollProfile;
	private final FloatViewManager floatViewManager;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;

	/** The dragged row's float view, null when no drag is going on. */
	private View floatView;
	private int dragFrom;
	private int floatOffsetY;
	private final Point touch = new Point();
	private long lastMoveTime;

	private int downX;
	private int downY;
	/** Set once the gesture has scrolled the list, so it can no longer become a slide. */
	private boolean scrolling;
	/** The row being slid sideways, null when none is. */
	private View slidRow;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		floatViewManager = new ListFloatViewManager(this);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	/**
	 * Sets the listener told of each drop.
	 */
	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	/**
	 * Sets the listener told of each row slid away.
	 */
	public void setRemoveListener(RemoveListener listener) {
		removeListener = listener;
	}

	/**
	 * Sets the scroll speed profile used while a row is dragged.
	 */
	public void setDragScrollProfile(DragScrollProfile profile) {
		scrollProfile = profile;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = x;
			downY = y;
			scrolling = false;
			slidRow = null;
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			if (startDrag(x, y, event.getEventTime())) {
				return true;
			}
		}
		if (floatView != null) {
			drag(action, x, y, event.getEventTime());
			return true;
		}
		if (velocityTracker != null) {
			velocityTracker.addMovement(event);
		}
		if (slidRow == null && !scrolling && action == MotionEvent.ACTION_MOVE) {
			if (Math.abs(x - downX) > touchSlop && Math.abs(x - downX) > Math.abs(y - downY)) {
				int position = pointToPosition(downX, downY);
				if (position != INVALID_POSITION) {
					slidRow = getChildAt(position - getFirstVisiblePosition());
					// The list no longer sees this gesture, so it neither scrolls nor clicks.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			} else if (Math.abs(y - downY) > touchSlop) {
				scrolling = true;
			}
		}
		if (slidRow != null) {
			slide(action, x);
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Starts a drag when the touch is on the drag_handle of a row.
	 */
	private boolean startDrag(int x, int y, long time) {
		int position = pointToPosition(x, y);
		if (position == INVALID_POSITION || position < getHeaderViewsCount()) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		View handle = row == null ? null : row.findViewById(R.id.drag_handle);
		if (handle == null) {
			return false;
		}
		Rect handleRect = new Rect();
		handle.getDrawingRect(handleRect);
		offsetDescendantRectToMyCoords(handle, handleRect);
		if (!handleRect.contains(x, y)) {
			return false;
		}
		floatView = floatViewManager.onCreateFloatView(position - getHeaderViewsCount());
		if (floatView == null) {
			return false;
		}
		floatView.measure(MeasureSpec.makeMeasureSpec(row.getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
		floatView.layout(0, 0, row.getWidth(), row.getHeight());
		dragFrom = position - getHeaderViewsCount();
		floatOffsetY = y - row.getTop();
		touch.set(x, y);
		lastMoveTime = time;
		invalidate();
		return true;
	}

	private void drag(int action, int x, int y, long time) {
		touch.set(x, y);
		if (action == MotionEvent.ACTION_MOVE) {
			floatViewManager.onDragPosition(touch);
			scrollWhileDragging(y, time - lastMoveTime);
			lastMoveTime = time;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int to = dropPosition(y);
			floatViewManager.onDestroyFloatView(floatView);
			floatView = null;
			if (action == MotionEvent.ACTION_UP && dropListener != null && to != dragFrom) {
				dropListener.drop(dragFrom, to);
			}
		}
		invalidate();
	}

	/**
	 * Scrolls by the profile's speed times the time since the last move, while the finger is in
	 * the top or bottom third of the list.
	 */
	private void scrollWhileDragging(int y, long elapsed) {
		int height = getHeight();
		int zone = Math.max(1, height / 3);
		if (scrollProfile == null || height == 0) {
			return;
		}
		int distance;
		if (y < zone) {
			distance = -Math.round(scrollProfile.getSpeed(Math.min(1f, (zone - y) / (float) zone)) * elapsed);
		} else if (y > height - zone) {
			distance = Math.round(scrollProfile.getSpeed(Math.min(1f, (y - height + zone) / (float) zone)) * elapsed);
		} else {
			return;
		}
		distance = Math.max(-height, Math.min(height, distance));
		if (distance != 0) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				scrollListBy(distance);
			} else {
				smoothScrollBy(distance, 0);
			}
		}
	}

	/**
	 * The adapter position of the row at height y, or the first or last row beyond the list.
	 */
	private int dropPosition(int y) {
		int position = getLastVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			if (y < getChildAt(i).getBottom()) {
				position = getFirstVisiblePosition() + i;
				break;
			}
		}
		int last = getCount() - getFooterViewsCount() - 1;
		return Math.max(getHeaderViewsCount(), Math.min(position, last)) - getHeaderViewsCount();
	}

	/**
	 * Moves the slid row with the finger; on release, a row slid past half the width or flung
	 * outwards is handed to the remove listener.
	 */
	private void slide(int action, int x) {
		slidRow.setTranslationX(x - downX);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			slidRow.setTranslationX(0);
			slidRow = null;
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			boolean flung = Math.abs(velocity) > minFlingVelocity && (velocity > 0) == (x > downX);
			int position = pointToPosition(downX, downY);
			if (action == MotionEvent.ACTION_UP && (flung || Math.abs(x - downX) > getWidth() / 2)
					&& position != INVALID_POSITION && removeListener != null) {
				removeListener.remove(position - getHeaderViewsCount());
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (floatView != null) {
			canvas.save();
			canvas.translate(0, touch.y - floatOffsetY);
			floatView.draw(canvas);
			canvas.restore();
		}
	}
}
