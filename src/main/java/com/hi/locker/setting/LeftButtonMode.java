package com.hi.locker.setting;

import com.hi.locker.R;

/**
 * The left footer button of ChooseLockPattern: Retry and Back start over, Cancel leaves, Gone hides
 * the button.
 */
enum LeftButtonMode {
    Retry(R.string.lockpattern_restart_button_text, true),
    Cancel(android.R.string.cancel, true),
    Back(R.string.lockpattern_restart_button_text, true),
    Gone(-1, false);

    final boolean enabled;
    final int labelRes;

    private LeftButtonMode(int label, boolean enabled) {
        labelRes = label;
        this.enabled = enabled;
    }
}
