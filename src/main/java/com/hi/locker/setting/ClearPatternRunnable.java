package com.hi.locker.setting;

final class ClearPatternRunnable implements Runnable {

    final ChooseLockPattern pattern;

    ClearPatternRunnable(ChooseLockPattern pattern2) {
        pattern = pattern2;
    }

    @Override
    public final void run() {
        pattern.lockPatternView.clearPattern();
    }
}
