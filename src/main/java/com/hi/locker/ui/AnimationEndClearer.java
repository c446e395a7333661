/*
 * Releases a cell's animator reference once its animation ends.
 */
package com.hi.locker.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimationEndClearer extends AnimatorListenerAdapter {
	private final CellState cell;
	final LockPatternView patternView;

	AnimationEndClearer(LockPatternView lockPatternView,
			CellState cellState) {
		patternView = lockPatternView;
		cell = cellState;
	}

	public final void onAnimationEnd(Animator animator) {
		// After this, a non-null animator field means that cell's animation has not ended yet.
		cell.animator = null;
	}
}
