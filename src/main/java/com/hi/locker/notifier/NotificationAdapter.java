/*
 * Binds NotificationItem rows to the notification_list_item layout. Row data comes from the static
 * NotificationListView.notifications list, kept here as items, while the list argument goes to
 * ArrayAdapter. From NotificationListView these are one list, so counts, lookups and
 * ArrayAdapter's remove and insert all act on it. Each row gets a rounded background, title, text,
 * time and an icon decoded from the stored file path.
 */
package com.hi.locker.notifier;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.locker.R;

import java.util.List;

final class NotificationAdapter extends ArrayAdapter {
    /**
     * items is taken from the static field, not from the list argument; the only shown caller
     * passes the same list for both.
     */
    @SuppressWarnings("unchecked")
    public NotificationAdapter(NotificationListView view, Context context, List list) {
        super(context, R.layout.notification_list_item, list);
        currentItem = null;
        currentBitmap = null;
        layoutRes = R.layout.notification_list_item;
        owner = view;
        items = NotificationListView.notifications;
    }

    @Override
    public final int getCount() {
        // Counting from items gives 0 once that reference is null.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public final View getView(final int index, View view, ViewGroup viewgroup) {
        // A null view means there is no row to recycle, so a new one is inflated without attaching
        // it to the parent.
        if (view == null) {
            view = ((LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, viewgroup, false);
        }
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(owner.getResources().getDrawable(R.drawable.app_list_corner_round));
        } else {
            view.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.app_list_corner_round));
        }
        if (items != null) {
            TextView title = (TextView) view.findViewById(R.id.text_title);
            TextView content = (TextView) view.findViewById(R.id.text_content);
            TextView time = (TextView) view.findViewById(R.id.text_time);
            // The drag handle view doubles as the notification's icon.
            ImageView icon = (ImageView) view.findViewById(R.id.drag_handle);
            try {
                // Out-of-range indexes are caught and logged rather than thrown.
                currentItem = (NotificationItem) items.get(index);
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e("lhj", "NotificationList.get(position)" + e);
            } catch (IndexOutOfBoundsException e) {
                Log.e("lhj", "NotificationList.get(position)" + e);
            }
            if (currentItem != null) {
                // Every field is set, so a recycled view keeps nothing of the row it showed; a
                // missing icon shows the placeholder a new row starts with.
                content.setText(currentItem.text);
                title.setText(currentItem.title);
                time.setText(currentItem.time);
                // decodeFile returns null for a missing or unreadable file, which leads to the
                // placeholder.
                currentBitmap = currentItem.iconPath == null ? null : BitmapFactory.decodeFile(currentItem.iconPath);
                if (currentBitmap != null) {
                    icon.setImageBitmap(currentBitmap);
                } else {
                    icon.setImageResource(R.drawable.notifier_icon_placeholder);
                }
            }
        }
        return view;
    }

    Bitmap currentBitmap;
    private NotificationItem currentItem;
    private List items;
    private int layoutRes;
    final NotificationListView owner;
}
