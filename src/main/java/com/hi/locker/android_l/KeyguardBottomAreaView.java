package com.hi.locker.android_l;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hi.locker.R;

/**
 * Bottom area of the L-style lock screen (layout keyguard_bottom_area): the phone icon on the
 * left, the lock icon in the middle and the camera icon on the right, the hint text above the
 * lock icon, and the previews that a swiped side icon reveals.
 */
public class KeyguardBottomAreaView extends FrameLayout {

    private KeyguardAffordanceView leftIcon;
    private KeyguardAffordanceView lockIcon;
    private KeyguardAffordanceView rightIcon;
    private View indicationView;
    private View leftPreview;
    private View rightPreview;

    public KeyguardBottomAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftIcon = (KeyguardAffordanceView) findViewById(R.id.phone_button);
        lockIcon = (KeyguardAffordanceView) findViewById(R.id.lock_icon);
        rightIcon = (KeyguardAffordanceView) findViewById(R.id.camera_button);
        indicationView = findViewById(R.id.keyguard_indication_text);
        leftPreview = findViewById(R.id.phone_preview);
        rightPreview = findViewById(R.id.camera_preview);
    }

    public KeyguardAffordanceView getLeftIcon() {
        return leftIcon;
    }

    public KeyguardAffordanceView getLockIcon() {
        return lockIcon;
    }

    public KeyguardAffordanceView getRightIcon() {
        return rightIcon;
    }

    public View getIndicationView() {
        return indicationView;
    }

    public View getLeftPreview() {
        return leftPreview;
    }

    public View getRightPreview() {
        return rightPreview;
    }
}
