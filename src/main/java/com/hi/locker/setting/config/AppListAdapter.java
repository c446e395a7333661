/*
 * Shows a list of AppEntry items, one row each with an icon and a label, over the list it is
 * given. The adapter does not copy that list, so the owner adds to it and calls
 * notifyDataSetChanged to refresh the rows.
 */
package com.hi.locker.setting.config;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.locker.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppListAdapter extends BaseAdapter {

    protected LayoutInflater inflater;
    private Context context;
    private ArrayList items;
    HashMap tagMap;

    public AppListAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tagMap = new HashMap();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    /**
     * Reuses a recycled row when one is passed in; otherwise it inflates the row without attaching
     * it, since the ListView attaches it.
     */
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.notification_app_list_item, parent, false);
        }
        AppEntry entry = (AppEntry) items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.iconNotification);
        TextView label = (TextView) view.findViewById(R.id.appNameNotification);
        // The fixed targets use built-in picker drawables; types 0 and 5 both show the empty icon.
        switch (entry.type) {
            case 0:
            case 5:
                icon.setImageResource(R.drawable.shortcut_config_selectapp_null);
                break;
            case 1:
                icon.setImageResource(R.drawable.shortcut_config_selectapp_unlock);
                break;
            case 2:
                icon.setImageResource(R.drawable.shortcut_config_selectapp_search);
                break;
            case 3:
                icon.setImageResource(R.drawable.shortcut_config_selectapp_camera);
                break;
            // Type 4 and any other value load the app icon through AppEntry.loadIcon on each bind;
            // the icon may be null.
            default:
                icon.setImageDrawable(entry.loadIcon(context));
        }

        label.setText(entry.label);
        // The entry is stored as the row's tag so a click handler can read which target the row
        // stands for.
        view.setTag(entry);
        return view;
    }
}
