/*
 * Detaches the owner's message view from the window manager. Failures, such as the view not being
 * attached, are printed and ignored.
 */
package com.hi.locker.notifier;

final class DetachMessageViewRunnable implements Runnable {
    final FloatingNotifier owner;

    DetachMessageViewRunnable(final FloatingNotifier notifier) {
        owner = notifier;
    }

    public final void run() {
        try {
            owner.windowManager.removeView(owner.messageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
