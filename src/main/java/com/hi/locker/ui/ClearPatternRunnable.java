/*
 * Runnable that clears the pattern drawn on the keyguard's pattern view when run.
 */
package com.hi.locker.ui;

final class ClearPatternRunnable implements Runnable {
  final KeyguardPatternView patternView;  
	
  ClearPatternRunnable(KeyguardPatternView patternView) {
	this.patternView = patternView;
  }

	public final void run() {
		patternView.lockPatternView.clearPattern();
	}
}
