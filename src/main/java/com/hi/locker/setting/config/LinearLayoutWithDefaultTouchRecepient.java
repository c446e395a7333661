/*
 * A LinearLayout that forwards touches not consumed by its children to one chosen descendant view.
 * When no recipient is set, it dispatches touches like a plain LinearLayout.
 */
package com.hi.locker.setting.config;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout {

    private final Rect hitRect;
    private View touchRecepient;

    public final void setDefaultTouchRecepient(View touchRecepient) {
        this.touchRecepient = touchRecepient;
    }

    // Touches no child consumed are forwarded to the default recipient, in its coordinates.
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchRecepient == null) {
            return super.dispatchTouchEvent(event);
        }
        // Children get the first chance; only an unconsumed event is redirected.
        if (super.dispatchTouchEvent(event)) {
            return true;
        }
        hitRect.set(0, 0, 0, 0);
        // Converts an empty rect at the origin into the recipient's coordinates, so left and top
        // become the offset from this layout to the recipient; the recipient must be a descendant
        // of this layout.
        offsetRectIntoDescendantCoords(touchRecepient, hitRect);
        // Example: a recipient placed at (40, 100) gives an offset of (-40, -100), so a touch at
        // (50, 120) arrives at (10, 20); the caller's event object itself is moved.
        event.setLocation(event.getX() + hitRect.left, event.getY()
                + hitRect.top);
        return touchRecepient.dispatchTouchEvent(event);
    }

    public LinearLayoutWithDefaultTouchRecepient(Context activity) {
        super(activity, (AttributeSet) null);
        hitRect = new Rect();
    }

    public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attrs) {
        super(context, attrs);
        hitRect = new Rect();
    }
}
