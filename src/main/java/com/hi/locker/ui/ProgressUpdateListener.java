/*
 * Copies the animator's current value into one cell's progress and redraws the pattern view on
 * every frame.
 */
package com.hi.locker.ui;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final LockPatternView patternView;
	
	private final CellState cell;

	ProgressUpdateListener(LockPatternView lockPatternView,
			CellState cellState) {
		patternView = lockPatternView;
		cell = cellState;
	}

	public final void onAnimationUpdate(ValueAnimator valueAnimation) {
		// Redrawing is needed because drawing reads progress from CellState, and setting the field
		// alone changes nothing on screen.
		cell.progress = Float.parseFloat(valueAnimation.getAnimatedValue().toString());
		patternView.invalidate();
	}
}
