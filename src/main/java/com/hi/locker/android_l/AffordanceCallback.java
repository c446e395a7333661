package com.hi.locker.android_l;

import android.view.View;

/**
 * What the AffordanceHelper needs from the lock screen: the swiped icons, the previews they
 * reveal, and word of a swipe that starts, is cancelled or reaches its target.
 */
public interface AffordanceCallback {

    void onAffordanceCancelled();

    /** @param result AffordanceHelper.TARGET_PHONE or TARGET_CAMERA */
    void onAffordanceTriggered(int result);

    void onSwipingStarted();

    KeyguardAffordanceView getLeftIcon();

    KeyguardAffordanceView getCenterIcon();

    KeyguardAffordanceView getRightIcon();

    View getLeftPreview();

    View getBottomAreaView();

    View getRightPreview();
}
