/*
 * Deferred task that starts one cell's animation.
 */
package com.hi.locker.ui;

final class PatternAnimationStarter implements Runnable {
	final LockPatternView patternView;
	
	private final CellState cell;

	PatternAnimationStarter(LockPatternView lockPatternView,
			CellState cellState) {
		patternView = lockPatternView;
		cell = cellState;
	}

	public final void run() {
		// The from, to and duration values are read from the view when this runs, not when the
		// task is created.
		patternView.startCellAnimation(patternView.cellAnimationFrom, patternView.cellAnimationTo, patternView.cellAnimationDuration, cell);
	}
}
