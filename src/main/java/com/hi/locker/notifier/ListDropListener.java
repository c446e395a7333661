/*
 * Moves a dragged notification within the shared static adapter: the item found at the start
 * position is removed, then inserted again at the drop position.
 */
package com.hi.locker.notifier;

import com.hi.locker.notifier.dragsort.DropListener;

final class ListDropListener implements DropListener {
    ListDropListener(NotificationListView view) {
        owner = view;
    }

    @Override
    public final void drop(int from, int to) {
        // The item is read first, because after the removal the position from points at another
        // row.
        NotificationItem item = (NotificationItem) NotificationListView.adapter.getItem(from);
        NotificationListView.adapter.notifyDataSetChanged();
        NotificationListView.adapter.remove(item);
        NotificationListView.adapter.insert(item, to);
    }

    final NotificationListView owner;
}
