/*
 * Each mode pairs the right footer button's label resource with whether it can be pressed.
 */
package com.hi.locker.setting;

import com.hi.locker.R;

enum RightButtonMode {
    Continue(R.string.lockpattern_continue_button_text, true),
    /**
     * Each Disabled mode keeps the label of its enabled twin and differs only in the flag.
     */
    ContinueDisabled(R.string.lockpattern_continue_button_text, false),
    Confirm(R.string.confirm, true),
    ConfirmDisabled(R.string.confirm, false),
    Ok(android.R.string.ok, true);

    final boolean enabled;
    final int labelRes;

    private RightButtonMode(int label, boolean enabled) {
        labelRes = label;
        this.enabled = enabled;
    }
}
