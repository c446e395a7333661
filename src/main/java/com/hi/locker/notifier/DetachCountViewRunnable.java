/*
 * Detaches the owner's count view from the window manager. Failures, such as the view not being
 * attached, are printed and ignored.
 */
package com.hi.locker.notifier;

final class DetachCountViewRunnable implements Runnable {
    final FloatingNotifier owner;


    DetachCountViewRunnable(final FloatingNotifier notifier) {
        owner = notifier;
    }

    public final void run() {
        try {
            owner.windowManager.removeView(owner.countView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
