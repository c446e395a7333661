/*
 * Update listener for one pattern cell that moves its radius and alpha linearly between fixed
 * start and end values as the animation fraction goes from 0 to 1.
 */
package com.hi.locker.ui;

import android.animation.ValueAnimator;

final class PatternAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
  final LockPatternView patternView;
  
  private final CellState cell;
  private final float startRadius;
  private final float endRadius;
  private final float startAlpha;
  private final float endAlpha;

  PatternAnimatorUpdate(LockPatternView lockPatternView, CellState cellState, float startRadius, float endRadius, float startAlpha, float endAlpha)
  {
	patternView = lockPatternView;
    cell = cellState;
    this.startRadius = startRadius;
    this.endRadius = endRadius;
    this.startAlpha = startAlpha;
    this.endAlpha = endAlpha;
  }

  public final void onAnimationUpdate(ValueAnimator animator)
  {
    // Parsing the value's text accepts any numeric boxed type the animator may give.
    float f = Float.parseFloat(animator.getAnimatedValue().toString());
    // Linear blend; for example, f = 0.25 with radii 10 and 30 gives 0.25 × 30 + 0.75 × 10 = 15.
    cell.radius = (f * this.endRadius + (1.0F - f) * this.startRadius);
    cell.alpha = (f * this.endAlpha + (1.0F - f) * this.startAlpha);
    patternView.invalidate();
  }
}
