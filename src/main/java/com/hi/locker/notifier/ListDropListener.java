package com.hi.locker.notifier;

final class ListDropListener implements com.hi.locker.notifier.dragsort.n {
    ListDropListener(NotificationListView view) {
        owner = view;
    }

    @Override
    public final void a(int from, int to) {
        NotificationItem item = (NotificationItem) NotificationListView.adapter.getItem(from);
        NotificationListView.adapter.notifyDataSetChanged();
        NotificationListView.adapter.remove(item);
        NotificationListView.adapter.insert(item, to);
    }

    final NotificationListView owner;
}
