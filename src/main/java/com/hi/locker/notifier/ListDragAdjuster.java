/*
 * Sets the drag scroll speed of the notification list from the drag position's percent value.
 */
package com.hi.locker.notifier;

import com.hi.locker.notifier.dragsort.DragScrollProfile;

final class ListDragAdjuster implements DragScrollProfile {
    ListDragAdjuster(NotificationListView view) {
        owner = view;
    }

    @Override
    public final float getSpeed(float percent) {
        // Above 0.8 the speed is count × 1000, so 5 items give 5000; otherwise 0.5 gives 5.
        if (percent > 0.8f) {
            return NotificationListView.adapter.getCount() / 0.001f;
        } else {
            return 10.0f * percent;
        }
    }

    final NotificationListView owner;
}
