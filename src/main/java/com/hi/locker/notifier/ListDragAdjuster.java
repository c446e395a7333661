package com.hi.locker.notifier;

final class ListDragAdjuster implements com.hi.locker.notifier.dragsort.j {
    ListDragAdjuster(NotificationListView view) {
        owner = view;
    }

    @Override
    public final float a(float percent) {
        if (percent > 0.8f) {
            return NotificationListView.adapter.getCount() / 0.001f;
        } else {
            return 10.0f * percent;
        }
    }

    final NotificationListView owner;
}
