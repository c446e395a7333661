/*
 * Runnable that clears the pattern drawn on the choosing screen's lock-pattern view; the pattern
 * listener cancels it with removeCallbacks.
 */
package com.hi.locker.setting;

final class ClearPatternRunnable implements Runnable {

    final ChooseLockPattern pattern;

    ClearPatternRunnable(ChooseLockPattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final void run() {
        pattern.lockPatternView.clearPattern();
    }
}
