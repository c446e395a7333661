/*
 * Listens to pattern input on the keyguard. It compares each finished pattern, in string form,
 * against the saved pattern. A match unlocks; a mismatch marks the pattern wrong and shows a
 * toast.
 */
package com.hi.locker.ui;

import android.widget.Toast;

import com.hi.locker.R;
import com.hi.locker.setting.ChooseLockPattern;
import com.hi.locker.util.LockUtils;

import java.util.List;

final class PatternCallbackImpl implements PatternListener {
  final KeyguardPatternView patternView;

  PatternCallbackImpl(KeyguardPatternView keyguardPatternView) {
	patternView = keyguardPatternView;
  }
	
	public final void onPatternCleared() {
		// A cleared pattern makes any pending reset unnecessary, so the queued resetRunnable is
		// dropped.
		patternView.lockPatternView.removeCallbacks(patternView.resetRunnable);
	}

	
	public final void onPatternDetected(List pattern) {
		String viewPattern = ChooseLockPattern.patternToString(pattern);
		String storedPattern = LockUtils.getPattern(patternView.context);

		// Both sides go through string form, so the saved value must use the format that
		// patternToString produces.
		if (viewPattern.equals(storedPattern)) {
			KeyguardPatternView.unlock(patternView);
		} else {
			patternView.lockPatternView.setDisplayMode(PatternStatus.Wrong);
			patternView.lockPatternView.postDelayed(patternView.resetRunnable, 2000);
			Toast.makeText(patternView.context, R.string.wrong_patern, Toast.LENGTH_SHORT).show();
		}
	}

	
	public final void onPatternStart() {
	}
}
