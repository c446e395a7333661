/*
 * Clickable text span that switches the pattern-choosing screen to its help stage when tapped.
 */
package com.hi.locker.setting;

import android.text.style.ClickableSpan;
import android.view.View;

final class PatternHelpSpan extends ClickableSpan {
    final ChooseLockPattern pattern;

    PatternHelpSpan(ChooseLockPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void onClick(View view) {
        pattern.setStage(Stage.HelpScreen);
    }
}
