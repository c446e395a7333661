/*
 * Handles a swipe-remove in the notification list. The row leaves the static adapter, every stored
 * row with the same package name is deleted from the provider (not only this id), other parts are
 * told by broadcast, and the list closes when nothing is left.
 */
package com.hi.locker.notifier;

import android.content.Intent;
import android.os.Build;

import com.hi.locker.notifier.dragsort.RemoveListener;
import com.hi.locker.notifier.provider.NotificationProvider;

final class ListRemoveListener implements RemoveListener {
    ListRemoveListener(NotificationListView view) {
        owner = view;
    }

    @Override
    public final void remove(int position) {
        if (null != NotificationListView.adapter) {

            NotificationItem item = null;
            // A position the adapter cannot resolve throws here; the exception is swallowed and
            // the null item ends the call.
            try {
                item = (NotificationItem) NotificationListView.adapter.getItem(position);
            } catch (Exception e) {
            }
            if (item == null)
            {
                return;
            }
            //remove from adapter
            NotificationListView.adapter.remove(item);
            //remove from db
            owner.context.getContentResolver().delete(
                    NotificationProvider.contentUri,
                    "package_name = ? ", new String[]{item.packageName});
            // At API 18 and above, the item's id and package go out in a broadcast; below that, a
            // second adapter remove is tried in its place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
                Intent intent = new Intent("key_remove_specify_notification");
                intent.putExtra("key_extra_notify_id",item.id);
                intent.putExtra("key_extra_pkg_name",item.packageName);
                owner.context.sendBroadcast(intent);
            } else {
                //remove from adapter again
                try {
                    NotificationListView.adapter.remove(item);
                } catch (Exception e) {
                }
            }
            // These two broadcasts go out on every removal. Then the remaining count decides
            // closing: removing the last row gives 0 and the close broadcasts.
            owner.context.sendBroadcast(new Intent("com.hi.locker.action_update_notify_float"));
            owner.context.sendBroadcast(new Intent("com.hi.locker.action_remove_handle_callback"));
            //notify empty,if empty close notifyListView
            owner.notifyIfEmpty(NotificationListView.adapter.getCount());

        }
    }

    final NotificationListView owner;
}
