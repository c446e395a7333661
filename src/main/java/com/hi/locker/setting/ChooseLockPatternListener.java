package com.hi.locker.setting;

import com.hi.locker.R;

import java.util.ArrayList;
import java.util.List;

final class ChooseLockPatternListener implements com.hi.locker.ui.PatternListener {
    final ChooseLockPattern pattern;

    ChooseLockPatternListener(ChooseLockPattern pattern2) {
        pattern = pattern2;
    }

    @Override
    public final void onPatternCleared() {
        pattern.patternView.removeCallbacks(pattern.clearPatternRunnable);
        pattern.headerText.setText(R.string.lockpattern_recording_inprogress);
        pattern.detailText.setText("");
        pattern.leftButton.setEnabled(false);
        pattern.rightButton.setEnabled(false);
    }

    @Override
    public final void onPatternStart() {
        pattern.patternView.removeCallbacks(pattern.clearPatternRunnable);
    }

    @Override
    public final void onPatternDetected(List pattern2) {
        if (pattern.uiStage == PatternStage.NeedToConfirm || pattern.uiStage == PatternStage.ConfirmWrong) {
            if (pattern.chosenPattern == null) {
                throw new IllegalStateException("null chosen pattern in stage 'need to confirm");
            }
            if (pattern.chosenPattern.equals(pattern2)) {
                pattern.updateStage(PatternStage.ChoiceConfirmed);
            } else {
                pattern.updateStage(PatternStage.ConfirmWrong);
            }
        } else if (pattern.uiStage == PatternStage.Introduction || pattern.uiStage == PatternStage.ChoiceTooShort) {
            if (pattern2.size() < 4) {
                pattern.updateStage(PatternStage.ChoiceTooShort);
            } else {
                pattern.chosenPattern = new ArrayList(pattern2);
                pattern.updateStage(PatternStage.FirstChoiceValid);
            }
        } else {
            throw new IllegalStateException(new StringBuilder("Unexpected stage ").append(pattern.uiStage).append(" when entering the pattern.").toString());
        }
    }
}
