package com.hi.locker.android_l;

import android.view.animation.Interpolator;

/**
 * Decelerating curve from 0 to 1 for the release and bounce-back animations of the L-style lock
 * screen: fast at first, settling softly on the end value.
 */
public class SwipeInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        float rest = 1.0f - input;
        return 1.0f - rest * rest * rest;
    }
}
