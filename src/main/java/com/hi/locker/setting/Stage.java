/*
 * A fixed table: each constant ties one LeftButtonMode and one RightButtonMode to its texts, so
 * entering a stage sets up the whole screen at once.
 */
package com.hi.locker.setting;

import com.hi.locker.R;

/**
 * The stages of ChooseLockPattern: the header and footer texts (footerRes -1 means none), both
 * footer buttons and whether a pattern may be drawn. Stages are saved by ordinal.
 */
enum Stage {
    /**
     * Stages are saved by ordinal, so inserting or reordering constants changes the meaning of
     * saved states. Introduction is the only stage with a footer text.
     */
    Introduction(R.string.lockpattern_recording_intro_header, LeftButtonMode.Cancel,
            RightButtonMode.ContinueDisabled, R.string.lockpattern_recording_intro_footer2, true),
    /**
     * HelpScreen is the only stage that hides the left button, and it uses Ok.
     */
    HelpScreen(R.string.lockpattern_settings_help_how_to_record, LeftButtonMode.Gone,
            RightButtonMode.Ok, -1, false),
    /**
     * Every stage that allows drawing has a disabled right button. The right button works only in
     * FirstChoiceValid, ChoiceConfirmed and HelpScreen, where drawing is off.
     */
    ChoiceTooShort(R.string.lockpattern_recording_incorrect_too_short, LeftButtonMode.Retry,
            RightButtonMode.ContinueDisabled, -1, true),
    FirstChoiceValid(R.string.lockpattern_pattern_entered_header, LeftButtonMode.Retry,
            RightButtonMode.Continue, -1, false),
    /**
     * The confirm stages use Back, while the first choice uses Retry.
     */
    NeedToConfirm(R.string.lockpattern_need_to_confirm, LeftButtonMode.Back,
            RightButtonMode.ConfirmDisabled, -1, true),
    ConfirmWrong(R.string.lockpattern_need_to_unlock_wrong, LeftButtonMode.Back,
            RightButtonMode.ConfirmDisabled, -1, true),
    ChoiceConfirmed(R.string.lockpattern_pattern_confirmed_header, LeftButtonMode.Back,
            RightButtonMode.Confirm, -1, false);

    final int headerRes;
    final LeftButtonMode leftMode;
    final RightButtonMode rightMode;
    final int footerRes;
    final boolean patternEnabled;

    /**
     * Arguments come in this order: header, left, right, footer, enabled.
     */
    private Stage(int header, LeftButtonMode left, RightButtonMode right, int footer, boolean enabled) {
        headerRes = header;
        leftMode = left;
        rightMode = right;
        footerRes = footer;
        patternEnabled = enabled;
    }
}
