package com.hi.animation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hi.animation.unproguard.TargetDrawable;
import com.hi.locker.R;
import com.hi.locker.ScreenLockActivity;
import com.hi.locker.setting.config.AppEntry;
import com.hi.locker.setting.config.ShortcutConfigStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring unlock of the "normal" lock screen: a handle in the centre of a ring, with the shortcut
 * targets saved by the shortcut editor (ShortcutConfigStore; unlock, search and camera when
 * nothing is saved) placed around it as the editor places them. The handle follows the finger
 * inside the ring; released on a target it hands the target on: unlock, search and camera to
 * ScreenLockActivity.requestUnlock (0, 256, 512), an app to the lock screen's launch receiver as
 * a notification tap does, so that it opens after the PIN or pattern when one is set.
 */
public class GlowPadView extends View {

    private final List<TargetDrawable> targets = new ArrayList<TargetDrawable>();
    private final TargetDrawable handle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float centerX;
    private float centerY;
    private float ringRadius;
    private float handleX;
    private float handleY;
    private boolean dragging;
    private int activeTarget = -1;
    // Touches that went down by this time are left alone (the camera icon took them).
    private long interruptTime = -1;
    private float pingProgress;
    private ValueAnimator handleAnimator;
    private ValueAnimator pingAnimator;

    public GlowPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        handle = new TargetDrawable(getResources(), R.drawable.ic_lockscreen_handle);
        loadTargets(context);
    }

    private void loadTargets(Context context) {
        ShortcutConfigStore store = ShortcutConfigStore.getInstance(context);
        int count = store.getShortcutCount();
        List entries = store.loadShortcuts(count);
        if (entries.isEmpty()) {
            // Nothing saved: the editor's defaults, unlock/search/camera for three slots, else
            // unlock and empty slots.
            entries.add(new AppEntry(1, "LOCK", "LOCK", "LOCK"));
            for (int i = 1; i < count; i++) {
                if (count != 3) {
                    entries.add(new AppEntry(5, "UNKNOW", "UNKNOW", "UNKNOW"));
                } else if (i == 1) {
                    entries.add(new AppEntry(2, "SEARCH", "SEARCH", "SEARCH"));
                } else {
                    entries.add(new AppEntry(3, "CAMERA", "CAMERA", "CAMERA"));
                }
            }
        }
        for (Object item : entries) {
            AppEntry entry = (AppEntry) item;
            Drawable icon = entry.type == 5 ? null : entry.loadIcon(context);
            TargetDrawable target = icon != null ? new TargetDrawable(icon)
                    : new TargetDrawable(getResources(), R.drawable.shortcut_config_icon_null);
            target.setShortcutInfo(entry);
            targets.add(target);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2.0f;
        centerY = h / 2.0f;
        handle.setPositionX(centerX);
        handle.setPositionY(centerY);
        float targetSize = 0;
        for (TargetDrawable target : targets) {
            targetSize = Math.max(targetSize, Math.max(target.getWidth(), target.getHeight()));
        }
        ringRadius = Math.max(0, Math.min(w, h) - targetSize) / 2.0f;
        int size = targets.size();
        // The editor's slots: three at right, top and left; five a sixth of a turn apart with
        // the fifth below; otherwise evenly round the ring.
        double angle = size == 3 ? -Math.PI / 2 : size == 5 ? -Math.PI / 3 : -2 * Math.PI / size;
        for (int i = 0; i < size; i++) {
            double a = size == 5 && i == 4 ? Math.PI / 2 : i * angle;
            TargetDrawable target = targets.get(i);
            target.setPositionX(centerX);
            target.setPositionY(centerY);
            target.setX((float) (ringRadius * Math.cos(a)));
            target.setY((float) (ringRadius * Math.sin(a)));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0x80ffffff);
        canvas.drawCircle(centerX, centerY, ringRadius, paint);
        if (pingProgress > 0) {
            paint.setAlpha((int) (128 * (1 - pingProgress)));
            float radius = handleRadius() + pingProgress * (ringRadius - handleRadius());
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x66ffffff);
        for (int i = 0; i < targets.size(); i++) {
            TargetDrawable target = targets.get(i);
            if (i == activeTarget) {
                float x = centerX + target.getX();
                canvas.drawCircle(x, centerY + target.getY(), hitRadius(target), paint);
            }
            target.draw(canvas);
        }
        handle.setX(handleX);
        handle.setY(handleY);
        handle.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getDownTime() <= interruptTime
                        || dx * dx + dy * dy > handleRadius() * handleRadius()) {
                    return false;
                }
                stopAnimators();
                dragging = true;
                moveHandle(dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveHandle(dx, dy);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                int reached = event.getActionMasked() == MotionEvent.ACTION_UP ? activeTarget : -1;
                reset(true);
                if (reached >= 0) {
                    trigger(targets.get(reached).getShortcutInfo());
                }
                return true;
            default:
                return dragging;
        }
    }

    // Handle offset from the centre, kept inside the ring; the target under it becomes active.
    private void moveHandle(float dx, float dy) {
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        if (distance > ringRadius && distance > 0) {
            dx *= ringRadius / distance;
            dy *= ringRadius / distance;
        }
        handleX = dx;
        handleY = dy;
        activeTarget = -1;
        for (int i = 0; i < targets.size(); i++) {
            TargetDrawable target = targets.get(i);
            int type = target.getShortcutInfo().type;
            float ox = target.getX() - dx;
            float oy = target.getY() - dy;
            float radius = hitRadius(target);
            // empty slots (0, 5) are no targets
            if (type != 0 && type != 5 && ox * ox + oy * oy <= radius * radius) {
                activeTarget = i;
            }
        }
        invalidate();
    }

    private void trigger(AppEntry entry) {
        Context context = getContext();
        if (entry.type == 4) {
            Intent intent = new Intent("com.hi.locker.action_display_security");
            intent.putExtra("notifyPkg", entry.packageName);
            context.sendBroadcast(intent);
        } else if (context instanceof ScreenLockActivity) {
            // unlock 0, search 256, camera 512
            int action = entry.type == 2 ? 256 : entry.type == 3 ? 512 : 0;
            ((ScreenLockActivity) context).requestUnlock(action);
        }
    }

    /** Drops the handle: back to the centre, sliding there when animate is set. */
    public void reset(boolean animate) {
        stopAnimators();
        dragging = false;
        activeTarget = -1;
        if (!animate || (handleX == 0 && handleY == 0)) {
            handleX = 0;
            handleY = 0;
            invalidate();
            return;
        }
        final float startX = handleX;
        final float startY = handleY;
        handleAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        handleAnimator.setDuration(200L);
        handleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                handleX = startX * f;
                handleY = startY * f;
                invalidate();
            }
        });
        handleAnimator.start();
    }

    /** A wave runs out from the handle to the ring, showing where to drag. */
    public void ping() {
        if (dragging) {
            return;
        }
        stopAnimators();
        pingAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        pingAnimator.setDuration(1000L);
        pingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                pingProgress = animation.getAnimatedFraction() < 1 ? value : 0;
                invalidate();
            }
        });
        pingAnimator.start();
    }

    /** While the camera icon is dragged: the touch in progress leaves the handle alone. */
    public void setInterruptTouch(boolean interrupt) {
        interruptTime = interrupt ? SystemClock.uptimeMillis() : -1;
        if (interrupt && dragging) {
            reset(true);
        }
    }

    private void stopAnimators() {
        if (handleAnimator != null) {
            handleAnimator.cancel();
        }
        if (pingAnimator != null) {
            pingAnimator.cancel();
        }
        pingProgress = 0;
    }

    private float handleRadius() {
        return Math.max(Math.max(handle.getWidth(), handle.getHeight()) / 2.0f, 32 * density);
    }

    private float hitRadius(TargetDrawable target) {
        return Math.max(Math.max(target.getWidth(), target.getHeight()) / 2.0f, 32 * density);
    }
}
