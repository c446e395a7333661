/*
 * Holds the mutable animation values of one pattern cell, written by the animator listeners and
 * read while drawing.
 */
package com.hi.locker.ui;

import android.animation.ValueAnimator;

/**
 * Animation state of a cell.
 */
public final class CellState {
  /**
   * Float.MIN_VALUE is the smallest positive float, so radius and alpha start just above zero
   * rather than negative.
   */
  public float radius = Float.MIN_VALUE;
  
  public float alpha = Float.MIN_VALUE;
  
  public float translationY = 0.0F;
  public float alphaInterpolation = 1.0F;
  public float size = 1.0F;
  public float progress;
  public ValueAnimator animator;

	public CellState() {
	}
}
