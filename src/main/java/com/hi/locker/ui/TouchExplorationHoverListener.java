/*
 * While accessibility touch exploration is on, a view is activated when the finger is lifted over
 * it instead of on touch.
 */
package com.hi.locker.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

final class TouchExplorationHoverListener implements View.OnHoverListener {
	private final AccessibilityManager accessibilityManager;
	private boolean wasClickable;

	public TouchExplorationHoverListener(Context context) {
		this.accessibilityManager = ((AccessibilityManager) context
				.getSystemService(Context.ACCESSIBILITY_SERVICE));
	}

	public final boolean onHover(View view, MotionEvent event) {
		if (this.accessibilityManager.isEnabled()
				&& this.accessibilityManager.isTouchExplorationEnabled()) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_HOVER_ENTER:
				// Clickability is saved and turned off on entry so that hovering cannot click the
				// view; the saved value is restored on exit.
				this.wasClickable = view.isClickable();
				view.setClickable(false);
				break;
			case MotionEvent.ACTION_HOVER_EXIT:
				int x = (int) event.getX();
				int y = (int) event.getY();
				// The exit must fall strictly inside the padded content area; for example, a 100
				// px wide view with 10 px side padding accepts x from 11 to 89.
				if ((x > view.getPaddingLeft()) && (y > view.getPaddingTop())
						&& (x < view.getWidth() - view.getPaddingRight())
						&& (y < view.getHeight() - view.getPaddingBottom())) {
					view.performClick();
				}
				
				view.setClickable(this.wasClickable);
				break;		
			default:
				break;
			}
		}

		// Every hover event is passed on to the view and reported as handled, whether or not
		// exploration is on.
		view.onHoverEvent(event);
		return true;
	}
}
