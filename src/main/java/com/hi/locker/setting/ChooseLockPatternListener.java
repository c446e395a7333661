/*
 * Drives the stage machine of the pattern-choosing screen from lock-pattern view callbacks.
 * Starting or clearing a gesture cancels any pending delayed clear. A finished gesture either
 * records a first choice of at least four cells or compares a second drawing with the recorded
 * one, and moves the screen to the matching stage through setStage.
 */
package com.hi.locker.setting;

import com.hi.locker.R;
import com.hi.locker.ui.PatternListener;

import java.util.ArrayList;
import java.util.List;

final class ChooseLockPatternListener implements PatternListener {
    final ChooseLockPattern pattern;

    ChooseLockPatternListener(ChooseLockPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void onPatternCleared() {
        // Cancels the scheduled ClearPatternRunnable so a delayed clear cannot wipe the pattern
        // now being drawn.
        pattern.lockPatternView.removeCallbacks(pattern.clearPatternRunnable);
        pattern.headerText.setText(R.string.lockpattern_recording_inprogress);
        pattern.footerText.setText("");
        pattern.footerLeftButton.setEnabled(false);
        pattern.footerRightButton.setEnabled(false);
    }

    @Override
    public final void onPatternStart() {
        pattern.lockPatternView.removeCallbacks(pattern.clearPatternRunnable);
    }

    @Override
    public final void onPatternDetected(List cells) {
        if (pattern.stage == Stage.NeedToConfirm || pattern.stage == Stage.ConfirmWrong) {
            if (pattern.chosenPattern == null) {
                throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
            }
            if (pattern.chosenPattern.equals(cells)) {
                pattern.setStage(Stage.ChoiceConfirmed);
            } else {
                pattern.setStage(Stage.ConfirmWrong);
            }
        } else if (pattern.stage == Stage.Introduction || pattern.stage == Stage.ChoiceTooShort) {
            // Example: three cells keep the screen at ChoiceTooShort, while four or more are
            // stored as the first choice.
            if (cells.size() < 4) {
                pattern.setStage(Stage.ChoiceTooShort);
            } else {
                // Copied into a new list so the stored choice does not share the list the view
                // passed in.
                pattern.chosenPattern = new ArrayList(cells);
                pattern.setStage(Stage.FirstChoiceValid);
            }
        } else {
            throw new IllegalStateException(new StringBuilder("Unexpected stage ").append(pattern.stage).append(" when entering the pattern.").toString());
        }
    }
}
