/*
 * Posted by NotifyDataChangeReceiver, it reloads the list using the view's queryingSingle flag as
 * it stands when the runnable runs.
 */
package com.hi.locker.notifier;

final class RefreshRunnable implements Runnable {
    RefreshRunnable(NotificationListView view) {
        super();
        owner = view;
    }

    @Override
    public final void run() {
        owner.loadNotifications(owner.queryingSingle);
    }

    final NotificationListView owner;
}
