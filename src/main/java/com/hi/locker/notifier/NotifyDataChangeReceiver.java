/*
 * Receives data-change broadcasts for a NotificationListView. It stores the query-single and
 * delete flags from the extras on the view, false when absent, and posts the view's refresh
 * runnable instead of reloading inline.
 */
package com.hi.locker.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class NotifyDataChangeReceiver extends BroadcastReceiver {
    NotifyDataChangeReceiver(NotificationListView view) {
        owner = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.queryingSingle = intent.getBooleanExtra("key_notify_is_query_single", false);
        owner.deleting = intent.getBooleanExtra("com.hi.locker.action_notifier_is_delete", false);
        owner.handler.post(owner.refreshRunnable);
    }

    final NotificationListView owner;
}
