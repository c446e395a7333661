/*
 * Supplies ChoseAppsActivity's loaded apps to its ListView and binds each row's label, icon and
 * check box. It reads the activity's appInfos on every call, so it shows an empty list until
 * LoadAppsTask sets that field. Check states come from the activity's selection at bind time, so
 * notifyDataSetChanged is enough to redraw them.
 */
package com.hi.locker.notifier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.locker.R;

final class AppListAdapter extends BaseAdapter {
    final ChoseAppsActivity activity;

    AppListAdapter(final ChoseAppsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns 0 while appInfos is null, so the ListView shows no rows before loading ends.
     */
    public final int getCount() {
        if (activity.appInfos != null) {
            return activity.appInfos.size();
        } else {
            return 0;
        }
    }

    public final Object getItem(int i) {
        if (activity.appInfos != null) {
            return activity.appInfos.get(i);
        } else {
            return null;
        }
    }

    /**
     * Uses the position as the id.
     */
    public final long getItemId(int i) {
        return i;
    }

    /**
     * A recycled rowView is reused, or a new row is inflated. The check box is recomputed from
     * isSelected on every bind, because a reused row still shows the state of the app it showed
     * before. The tag is the AppInfo that ChoseAppsActivity.ItemClick reads.
     */
    public final View getView(int position, View rowView, ViewGroup viewGroup) {
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.hidden_app_list_item, viewGroup, false);
        }
        if (activity.appInfos != null) {
            final AppInfo appInfo = activity.appInfos.get(position);
            final ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
            final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.mark);
            final TextView textView = (TextView) rowView.findViewById(R.id.appName);
            textView.setText(appInfo.label);
            if (appInfo.icon != null) {
                imageView.setImageDrawable(appInfo.icon);
            } else {
                // Apps without an icon fall back to the activity's defaultIcon.
                imageView.setImageDrawable(activity.defaultIcon);
            }
            checkBox.setChecked(activity.isSelected(appInfo.component));
            rowView.setTag(appInfo);
        }

        return rowView;
    }

}
