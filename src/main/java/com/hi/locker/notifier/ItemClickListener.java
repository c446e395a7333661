/*
 * When a notification row is tapped, broadcasts the list view's shared intent with the
 * display_security action and the tapped row's package name as "notifyPkg".
 */
package com.hi.locker.notifier;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    ItemClickListener(NotificationListView view) {
        owner = view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Any failure, such as a position past the end of the static list, is printed and the tap
        // is dropped.
        try {
            owner.intent.setAction("com.hi.locker.action_display_security");
            NotificationItem notifyItem = (NotificationItem) NotificationListView.notifications.get(position);
            String notifyPkg = notifyItem.packageName;
            owner.intent.putExtra("notifyPkg", notifyPkg);
            owner.context.sendBroadcast(owner.intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final NotificationListView owner;
}
