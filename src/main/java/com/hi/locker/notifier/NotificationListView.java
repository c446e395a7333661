/*
 * Floating list of stored notifications read from NotificationProvider. The constructor builds the
 * static list and adapter, fills them once, registers a data-change receiver and wires drag, drop,
 * swipe-remove and click listeners. Each data-change broadcast sets queryingSingle and deleting,
 * then posts refreshRunnable so loadNotifications runs again on the handler's thread. release
 * drops the receiver and nulls the static list, adapter and context.
 */
package com.hi.locker.notifier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hi.locker.R;
import com.hi.locker.notifier.dragsort.DragScrollProfile;
import com.hi.locker.notifier.dragsort.DragSortListView;
import com.hi.locker.notifier.dragsort.DropListener;
import com.hi.locker.notifier.dragsort.RemoveListener;
import com.hi.locker.notifier.provider.NotificationProvider;
import com.hi.locker.notifier.provider.NotificationStore;

import java.util.ArrayList;
import java.util.List;

public class NotificationListView extends FrameLayout {
    /**
     * These are static, so the listener classes reach the list and adapter without a reference;
     * each new instance replaces both, and release sets them to null.
     */
    public static List notifications;
    public static NotificationAdapter adapter;

    private BroadcastReceiver receiver;
    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragScrollProfile dragAdjuster;

    public static String notifyPkgKey = "notification_pkg_name";

    /**
     * Written by NotifyDataChangeReceiver and read only when the posted refresh runs, so two quick
     * broadcasts both refresh with the later one's flags.
     */
    boolean queryingSingle;
    boolean deleting;
    /**
     * One Intent is reused by ItemClickListener for every row tap.
     */
    Intent intent = new Intent();

    Context context;

    /**
     * The handler is created in the constructor, so posted refreshes run on the looper of the
     * thread that built the view.
     */
    Handler handler;
    Runnable refreshRunnable;

    public NotificationListView(final Context context) {
        super(context, null);

        receiver = new NotifyDataChangeReceiver(this);
        handler = new Handler();
        refreshRunnable = new RefreshRunnable(this);
        dropListener = new ListDropListener(this);
        removeListener = new ListRemoveListener(this);
        dragAdjuster = new ListDragAdjuster(this);
        this.context = context;
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.notification_listview, this);
        // The adapter must exist before loadNotifications, whose finally block calls
        // adapter.notifyDataSetChanged.
        notifications = new ArrayList();
        adapter = new NotificationAdapter(this, context, notifications);
        loadNotifications(false);
        // The receiver is registered with the view's context; release unregisters it.
        getContext().registerReceiver(receiver, new IntentFilter("com.hi.locker.action_notifier_data_change"));

        final DragSortListView listView = (DragSortListView) findViewById(R.id.NotifierListView);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setDragScrollProfile(dragAdjuster);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }


    /**
     * With querySingle false, this loads every entry except _id 100. With querySingle true, it
     * reads the package name stored in row _id 100 and loads only that package's entries. If that
     * row is missing, the cursor is empty and nothing is loaded.
     */
    void loadNotifications(final boolean querySingle) {
        // After release the list is null and the whole load is skipped.
        if (notifications != null) {
            // Each load rebuilds the list from scratch, so no entry from the previous load is
            // kept.
            notifications.clear();
            Cursor cursor = null;
            try {
                // the entry with _id 100 is left out
                if (!querySingle) {
                    cursor = context.getContentResolver().query(NotificationProvider.contentUri, NotificationStore.projection,
                            "_id != ? ", new String[]{"100"}, null);
                } else {
                    cursor = context.getContentResolver().query(NotificationProvider.contentUri, NotificationStore.projection,
                            "_id = ? ", new String[]{"100"}, null);
                    // Only a found _id 100 row leads to the package query and the for-one
                    // broadcast. Otherwise the empty cursor flows on and, unless a delete is in
                    // progress, notifyIfEmpty gets 0 and sends the close broadcasts.
                    if (cursor.getCount() != 0) {
                        String notifyPkg;
                        cursor.moveToFirst();
                        // Column 1 holds the package name, the same column read as packageName
                        // below.
                        notifyPkg = cursor.getString(1);
                        // The _id 100 cursor is closed here; the second one is closed in finally.
                        cursor.close();
                        cursor = context.getContentResolver().query(NotificationProvider.contentUri, NotificationStore.projection,
                                "package_name = ? and _id != ? ", new String[]{notifyPkg, "100"}, null);

                        context.sendBroadcast(new Intent("com.hi.locker.action_update_notify_listview_for_one"));
                    }
                }

                if (cursor != null) {
                    cursor.moveToFirst();
                    // Columns are read by index (1 package, 2 id, 3 title, 4 text, 6 icon path, 7
                    // time), following the order of NotificationStore.projection.
                    while (!cursor.isAfterLast()) {
                        String packageName = cursor.getString(1);
                        int id = cursor.getInt(2);
                        String title = cursor.getString(3);
                        String text = cursor.getString(4);
                        String time = cursor.getString(7);
                        final NotificationItem notificationItem = new NotificationItem();
                        notificationItem.id = id;
                        notificationItem.title = title;
                        notificationItem.text = text;
                        notificationItem.iconPath = cursor.getString(6);
                        notificationItem.packageName = packageName;
                        notificationItem.time = time;
                        // Adding at index 0 reverses the cursor order: rows A, B, C become list C,
                        // B, A.
                        notifications.add(0, notificationItem);
                        cursor.moveToNext();
                    }
                }
            } catch (final Exception e) {
                Log.e("lhj", "NotifyListView-Cursor-Excetion:" + e);
                e.printStackTrace();
            } finally {
                // tell the float view that the data changed
                context.sendBroadcast(new Intent("com.hi.locker.action_update_notify_float"));
                // When a delete is in progress, the adapter is not refreshed and the empty-list
                // close signals are not sent from here.
                if (!deleting) {
                    if (cursor != null) {
                        // The cursor's count equals the number of entries just added, so 0 closes
                        // the list. If the query threw, the cursor is null and no close check
                        // happens.
                        notifyIfEmpty(cursor.getCount());
                    }
                    adapter.notifyDataSetChanged();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Called with the fresh count after a load or a swipe-remove; only 0 acts.
     */
    void notifyIfEmpty(final int notifySize) {
        // no notification left: clear all and close the notification view
        if (notifySize == 0) {
            context.sendBroadcast(new Intent("com.hi.locker.action_close_notify_listview"));
            context.sendBroadcast(new Intent("com.hi.locker.action_remove_handle_callback"));
            context.sendBroadcast(new Intent("com.hi.locker.action_close_remove_notify_view"));
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the receiver would stay registered after the view is gone. The floating
        // list is detached on every hide and shown again, so FloatingNotifier releases it itself.
        if (!(this instanceof KeyInterceptView)) {
            release();
        }
    }

    public final void release() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // a second release is silenced here.
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
        }
        // Clearing before nulling empties the list for anyone still holding the old reference,
        // such as a NotificationAdapter's items.
        if (null != adapter) {
            adapter.clear();
            adapter = null;
        }
        if (null != notifications) {
            notifications.clear();
            notifications = null;
        }
        // loadNotifications checks notifications first, so a refresh posted after release returns
        // before it touches the null context.
        context = null;
    }

}
