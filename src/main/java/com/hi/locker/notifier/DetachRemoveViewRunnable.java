/*
 * Detaches the owner's remove view from the window manager. Failures, such as the view not being
 * attached, are printed and ignored.
 */
package com.hi.locker.notifier;

final class DetachRemoveViewRunnable implements Runnable {
    final FloatingNotifier owner;

    DetachRemoveViewRunnable(final FloatingNotifier notifier) {
        owner = notifier;
    }

    public final void run() {
        try {
            owner.windowManager.removeView(owner.removeView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
