/*
 * Owns one FloatingNotifier, created in the constructor, and forwards show, hide and release calls
 * to it. Each call checks whether the message is shown, so repeated show or hide calls have no
 * extra effect.
 */
package com.hi.locker.notifier;

import android.content.Context;

public final class NotifyController {
    private Context context;
    private FloatingNotifier overlay;

    public NotifyController(final Context context) {
        this.context = context;
        overlay = new FloatingNotifier(this.context);
    }

    /**
     * hide the message view if it is shown.
     *
     * @param immediate true removes it at once, false fades it out first
     */
    public final void hideMessage(final boolean immediate) {
        // Exceptions from hiding are ignored, so a failed removal does not reach the caller.
        if (overlay.isMessageShown()) {
            try {
                overlay.hideMessage(immediate);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * show the view.
     */
    public final void show() {
        if (!overlay.isMessageShown()) {
            overlay.showMessage();
        }
    }

    public final FloatingNotifier getOverlay() {
        return overlay;
    }

    /**
     * release overlay.
     */
    public final void destroy() {
        // overlay is null after this, so any later call to this controller throws
        // NullPointerException.
        overlay.release();
        overlay = null;
    }
}
