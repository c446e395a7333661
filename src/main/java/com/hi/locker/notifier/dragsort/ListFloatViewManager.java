package com.hi.locker.notifier.dragsort;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Default implementation of {@link FloatViewManager} for a ListView. The float
 * item is an ImageView showing a snapshot of the dragged list item.
 */
public class ListFloatViewManager implements FloatViewManager
{
	private ListView listView;
	private Bitmap floatBitmap;
	private ImageView floatView;
	private int backgroundColor = Color.BLACK;

	/**
	 * @param listView the ListView
	 */
	public ListFloatViewManager(ListView listView) {
		this.listView = listView;
	}
	
	public final void clearBackground() {
		backgroundColor = Color.TRANSPARENT;
	}

	@Override
	public final View onCreateFloatView(int position)
	{
		// The item may not be laid out, in which case there is nothing to float.
		View srcView = listView.getChildAt(position + listView.getHeaderViewsCount() - listView.getFirstVisiblePosition());

		if(srcView == null)
		{
			return null;
		}

		// Cancel the pressed state so the snapshot does not show the list selector.
		srcView.setPressed(false);

		// Generate a bitmap from the item you are dragging.
		srcView.setDrawingCacheEnabled(true);
		// Copies the cache so the snapshot survives turning the drawing cache off on the next
		// line.
		floatBitmap = Bitmap.createBitmap(srcView.getDrawingCache());
		srcView.setDrawingCacheEnabled(false);

		if (floatView == null) {
			floatView = new ImageView(listView.getContext());
		}
		// Black by default; after clearBackground() the float view is transparent behind the
		// snapshot.
		floatView.setBackgroundColor(backgroundColor);
		floatView.setPadding(0, 0, 0, 0);
		floatView.setImageBitmap(floatBitmap);
		floatView.setLayoutParams(new ViewGroup.LayoutParams(srcView.getWidth(), srcView.getHeight()));

		return floatView;
	}

	@Override
	public void onDragPosition(Point touch)
	{
		// Nothing to adjust while dragging.
	}

	@Override
	public final void onDestroyFloatView(View floatView)
	{
		((ImageView) floatView).setImageDrawable(null);
		// Expects a prior successful onCreateFloatView, since floatBitmap is null otherwise.
		floatBitmap.recycle();
		floatBitmap = null;
	}
}
