/*
 * Each setter first cancels its own running animator. It then either jumps to the value or
 * animates from the current value, so a new call takes over from wherever the last one stopped.
 * The circle is drawn before the image, so it sits behind it.
 */
package com.hi.locker.android_l;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon of the L-style lock screen's bottom area. A translucent circle behind the image grows
 * while the icon is swiped (AffordanceHelper), and the image can fade between dim and full.
 */
public class KeyguardAffordanceView extends ImageView {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleRadius;
    /**
     * Float copy, from 0 to 1, of the alpha last applied; it is the start point of animated fades,
     * since ImageView keeps alpha as an int from 0 to 255.
     */
    private float imageAlpha = 1.0f;
    private ValueAnimator circleAnimator;
    private ValueAnimator alphaAnimator;

    public KeyguardAffordanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(0x66ffffff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or less draws nothing, so a reset to 0 hides the circle.
        if (circleRadius > 0) {
            canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, circleRadius, circlePaint);
        }
        super.onDraw(canvas);
    }

    public void setCircleRadius(float radius, boolean animate, long duration) {
        if (circleAnimator != null) {
            circleAnimator.cancel();
        }
        if (!animate) {
            circleRadius = radius;
            invalidate();
            return;
        }
        // Starts from the current radius, which after a cancel is the value where the previous
        // animation stopped.
        circleAnimator = ValueAnimator.ofFloat(circleRadius, radius);
        circleAnimator.setDuration(duration);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleRadius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        circleAnimator.start();
    }

    public void setImageAlpha(float alpha, boolean animate, long duration) {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        if (!animate) {
            applyImageAlpha(alpha);
            return;
        }
        alphaAnimator = ValueAnimator.ofFloat(imageAlpha, alpha);
        alphaAnimator.setDuration(duration);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyImageAlpha((Float) animation.getAnimatedValue());
            }
        });
        alphaAnimator.start();
    }

    private void applyImageAlpha(float alpha) {
        imageAlpha = alpha;
        // Example: 0.5 gives 127 after the int cast truncates 127.5.
        setImageAlpha((int) (alpha * 255));
    }
}
