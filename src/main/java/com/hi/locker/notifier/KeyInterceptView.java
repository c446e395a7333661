/*
 * A notification list view that closes the floating message on Back instead of passing the key on.
 * Its owner is the FloatingNotifier whose views it hides.
 */
package com.hi.locker.notifier;

import android.content.Context;
import android.view.KeyEvent;

/**
 * SubClass. In order to handle key event
 */
final class KeyInterceptView extends NotificationListView {
    final FloatingNotifier owner;

    KeyInterceptView(final FloatingNotifier notifier, final Context context) {
        super(context);
        owner = notifier;
    }

    public final boolean dispatchKeyEvent(final KeyEvent event) {
        boolean handled = false;
        // On Back the message and remove views fade out, the pending auto-dismiss is cancelled,
        // and the count view is shown. The event is consumed; other keys, or Back with no message
        // shown, go to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && owner.messageShown) {
            owner.hideMessage(false);
            owner.hideRemoveView(false);
            owner.handler.removeCallbacks(owner.dismissTask);
            owner.showCountView();
            handled = true;

        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
}
