/*
 * Adapts a plain Runnable into an animator end callback, running it once when the animation it
 * listens to ends.
 */
package com.hi.locker.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RunOnAnimationEnd extends AnimatorListenerAdapter {
  final LockPatternView patternView;
  private final Runnable endAction;
  
  RunOnAnimationEnd(LockPatternView lockPatternView, Runnable endAction)
  {
	  patternView = lockPatternView;
	  
    this.endAction = endAction;
  }

  public final void onAnimationEnd(Animator animator)
  {
    endAction.run();
  }
}
