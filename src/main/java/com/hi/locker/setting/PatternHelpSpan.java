package com.hi.locker.setting;

import android.text.style.ClickableSpan;
import android.view.View;

final class PatternHelpSpan extends ClickableSpan {
    final ChooseLockPattern pattern;

    PatternHelpSpan(ChooseLockPattern pattern2) {
        pattern = pattern2;
    }

    @Override
    public final void onClick(View arg0) {
        pattern.setStage(Stage.HelpScreen);
    }
}
