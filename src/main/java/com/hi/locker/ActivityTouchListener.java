/*
 * Handles touches on the lock-screen views of an AndroidLStyleActivity and keeps all gesture state
 * in that activity's fields. Each event first goes to affordanceHelper unless an unlock is under
 * way, and then a single tracked pointer is followed. A move whose vertical travel from the down
 * point exceeds its horizontal travel starts a vertical drag, and each step of that drag shrinks
 * or grows the clock and date. On release, a long enough upward drag unlocks or shows the security
 * layout, and a long enough downward drag expands the status bar. A still, short touch counts as a
 * tap. Otherwise a 500 ms animation steps the scales back through SlideAnimUpdater and
 * SlideAnimEndListener.
 */
package com.hi.locker;

import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

import com.hi.locker.util.LockUtils;

final class ActivityTouchListener implements View.OnTouchListener {

    /**
     * The SlideAnimUpdater, SlideAnimEndListener and UnlockAnimListener created on release reach
     * the activity through this field.
     */
    final AndroidLStyleActivity activity;

    ActivityTouchListener (AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        /** 传递事件给圆圈控制类 **/
        if (!activity.isUnlocking) {
            // On API 17 and below the bottom area is redrawn by hand on every event and again on
            // release.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
                activity.bottomArea.invalidate();
            // isUnlocking is set when a vertical drag starts on the "AndroidLLayout" view. It is
            // cleared by UnlockAnimListener or ResetLockFlagTask, and until then affordanceHelper
            // sees no events.
            activity.affordanceHelper.handleTouch(event);
        }
        final int action;
        /** 移动时的坐标，用来确定正在滑动的块 **/
        int pointerIndex;
        float x;
        boolean up;

        action = event.getAction();
        // -1 after release makes findPointerIndex fail, so the first pointer is adopted below.
        pointerIndex = event.findPointerIndex(activity.trackedPointerId);
        if (pointerIndex < 0) {
            activity.trackedPointerId = event.getPointerId(0);
            pointerIndex = 0;
        }
        // x is the tracked pointer's position in view coordinates and is used only for the tap
        // check. The drag logic uses raw screen coordinates.
        x = event.getX(pointerIndex);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is stored twice: touchDown marks the drag origin for the
                // direction and threshold tests, and lastDrag is the start point for per-step
                // deltas.
                activity.swipeStartX = x;
                activity.touchDownX = event.getRawX();
                activity.touchDownY = event.getRawY();
                activity.lastDragX = event.getRawX();
                activity.lastDragY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move counts as a vertical drag only when the vertical travel from the down
                // point exceeds the horizontal travel. Once isVerticalDrag is set it stays set
                // until release.
                if (Math.abs((int)(event.getRawX() - activity.touchDownX)) < Math.abs((int)(event.getRawY() - activity.touchDownY))) {
                    // While gestureBlocked is set no vertical drag can start, so the scales stay
                    // untouched and the release thresholds are never tested.
                    if (!activity.gestureBlocked) {
                        activity.isVerticalDrag = true;
                        // Only the view whose content description is "AndroidLLayout" sets
                        // isUnlocking. Other views drag without blocking affordanceHelper.
                        if (v.getContentDescription().equals("AndroidLLayout"))
                            activity.isUnlocking = true;
                    }
                }
                if (activity.isVerticalDrag) {
                    float deltay;
                    // lastDragY holds the Y of the previous move, so deltay is the step since the
                    // last event, not since touch down.
                    deltay = (float)Math.abs((int)event.getRawY() - activity.lastDragY);
                    // An unchanged Y also takes this branch, with zero change, yet it still hides
                    // the side icons and sets isTouchActive. Example: lastDragY 800, raw Y 780
                    // gives deltay 20 and cdelta 0.01, so clockScale goes 1.0 to 0.99, dateScale
                    // 1.0 to 0.96, and bottomScale grows by 0.005 up to 1.2. The floor test runs
                    // before subtracting, so a value can dip one step below 0 before it is set to
                    // 0.
                    if (activity.lastDragY >= (int)event.getRawY()){//向上滑動
                        float cdelta = (float) Math.abs(((int)event.getRawY() - activity.lastDragY) * 0.0005);
                        activity.clockScale = (activity.clockScale<=0) ? 0f : activity.clockScale - cdelta;
                        activity.dateScale = (float) ((activity.dateScale <= 0) ? 0.0 : (activity.dateScale - deltay * 0.002));
                        activity.bottomScale = activity.bottomScale >= 1.2f? activity.bottomScale : activity.bottomScale + 0.005f;
                        activity.isTouchActive = true;
                        activity.bottomArea.getLeftIcon().setVisibility(View.GONE);
                        activity.bottomArea.getRightIcon().setVisibility(View.GONE);
                        AndroidLStyleActivity.updateLockIcon(activity, true);
                    } else if (activity.lastDragY <= (int)event.getRawY()) {////向下滑動
                        float cdelta = (float) Math.abs(((int)event.getRawY() - activity.lastDragY) * 0.0005);
                        activity.clockScale = activity.clockScale>=1.3f ? 1.3f : activity.clockScale + cdelta;
                        activity.dateScale = (float) (activity.dateScale + deltay * 0.002);
                        activity.isTouchActive = true;
                    }
                    // Saving Y after the deltas makes the next step measure from this event.
                    activity.lastDragY = (int)event.getRawY();
                    AndroidLStyleActivity.updateScale(activity, activity.clockScale);
                    AndroidLStyleActivity.updateAlpha(activity, activity.dateScale);
                }
                activity.lastMoveX = (int)event.getRawX();
                // lastMoveY keeps the last raw Y, and the release decision compares it with
                // touchDownY.
                activity.lastMoveY = (int)event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (activity.isVerticalDrag) {
                    // isVerticalDrag is only set during a move, so lastMoveY comes from this
                    // gesture. Example: touchDownY 900, lastMoveY 600, swipeThreshold 200 gives
                    // 300 >= 200, so up is true.
                    up = activity.touchDownY - activity.lastMoveY >= activity.swipeThreshold;
                    if (activity.touchDownY > activity.lastMoveY && up) {//执行向上滑动解锁操作
                        // With secure input the unlock waits behind the security layout, with the
                        // bottom area and content hidden. Otherwise the activity unlocks and
                        // finishes at once.
                        if (activity.securityLayout != null && activity.hasSecureInput) {
                            activity.securityLayout.setVisibility(View.VISIBLE);
                            if (activity.bottomArea != null)
                                activity.bottomArea.setVisibility(View.INVISIBLE);
                            AndroidLStyleActivity.hideContent(activity);
                        } else {
                            activity.unlockAndFinish();
                        }
                        // the unlock path skips the rest of the release handling
                        break;
                    } else if (activity.lastMoveY - activity.touchDownY >= activity.swipeThreshold) {//执行向下滑动开启通知栏操作
                        LockUtils.launchIntent = null;
                        try {
                            // StatusBarManager's expand (expandNotificationsPanel from API 17) is
                            // reached through reflection; any failure is only printed and the
                            // release handling continues.
                            Object service = activity.context.getSystemService("statusbar");
                            Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
                            Method expand = statusbarManager.getMethod(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "expandNotificationsPanel" : "expand");
                            expand.invoke(service);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                    // A 0-to-0 animator only supplies 500 ms of frames. SlideAnimUpdater steps the
                    // scales on each frame, and at the end UnlockAnimListener clears isUnlocking
                    // while SlideAnimEndListener sets the scales to 1.0.
                    ValueAnimator upAnim = ValueAnimator.ofFloat(0, 0);
                    upAnim.addListener(new UnlockAnimListener(this));
                    upAnim.addUpdateListener(new SlideAnimUpdater(this));
                    upAnim.setDuration(500);
                    upAnim.setInterpolator(activity.unlockInterpolator);
                    upAnim.addListener(new SlideAnimEndListener (this));
                    upAnim.start();
                }
                // Resetting to -1 makes the next gesture adopt pointer 0.
                activity.trackedPointerId = -1;
                // A tap needs every check to pass. Example: swipeStartX 100, x 105, touchSlop 8
                // gives 5 <= 8, which with no cancel, no drag step and no block calls handleTap at
                // swipeStartX.
                if ((Math.abs(x - activity.swipeStartX) > activity.touchSlop) || event.getActionMasked() == MotionEvent.ACTION_CANCEL ||
                        activity.isTouchActive || activity.gestureBlocked) {
                } else {
                    AndroidLStyleActivity.handleTap(activity, activity.swipeStartX);
                }
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    activity.bottomArea.invalidate();
                // Restores the side icons that an upward drag step hid.
                activity.bottomArea.getLeftIcon().setVisibility(View.VISIBLE);
                activity.bottomArea.getRightIcon().setVisibility(View.VISIBLE);
                // After a drag the lock icon is dimmed at once; otherwise it is dimmed after
                // 500 ms.
                if (activity.isTouchActive) {
                    AndroidLStyleActivity.updateLockIcon(activity, false);
                } else {
                    // new Handler() binds to the looper of the thread delivering touches, so the
                    // dim runs there after 500 ms.
                    new Handler().postDelayed(new DimLockIconTask(ActivityTouchListener.this), 500);
                }
                activity.clearMoveValues();
                // These flags are cleared only after the tap test and the lock-icon branch have
                // read them.
                activity.isTouchActive = false;
                activity.isVerticalDrag = false;
                break;
            // If the tracked pointer lifts, tracking moves to the other of the first two pointers
            // and the tap origin restarts at its X. Example: the pointer at index 0 lifts, so
            // index 1 is adopted.
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex_up = event.getActionIndex();
                final int pointerId_up = event.getPointerId(pointerIndex_up);
                if (activity.trackedPointerId == pointerId_up) {
                    final int newIndex = pointerIndex_up == 0 ? 1 : 0;
                    final float newX = event.getX(newIndex);
                    activity.trackedPointerId = event.getPointerId(newIndex);
                    activity.swipeStartX = newX;
                }
                break;
        }
        // Consuming every event, including the down, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
