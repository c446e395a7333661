/*
 * Toggles the expanded notifier: it closes both views when both are open, otherwise opens them and
 * refreshes.
 */
package com.hi.locker.notifier;

import android.content.Intent;
import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final FloatingNotifier owner;

    ToggleClickListener(final FloatingNotifier notifier) {
        owner = notifier;
    }

    public final void onClick(final View view) {
        // Closing needs both the remove view and the message showing; any other state opens them.
        if (owner.removeShown && owner.messageShown) {
            owner.hideRemoveView(true);
            owner.hideMessage(true);
        } else {
            owner.showRemoveView();
            owner.showMessage();
            // Requests a full data refresh, then cancels the pending auto-dismiss so the opened
            // views stay up.
            owner.context.sendBroadcast(new Intent("com.hi.locker.action_notifier_data_change").putExtra("key_notify_is_query_single", false));
            owner.handler.removeCallbacks(owner.dismissTask);
        }
    }
}
