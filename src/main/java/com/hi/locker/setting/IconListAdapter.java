/*
 * Backs the list dialog of an icon list preference, reading entries, icons, premium tags and the
 * selected index straight from the preference's fields on each call. Each row shows an icon, the
 * entry title and either a check mark or a premium badge. The row layout depends on whether the
 * preference asks for the summary layout, and item ids are simply positions.
 */
package com.hi.locker.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.locker.R;

final class IconListAdapter extends BaseAdapter {
    final IconListPreference preference;

    IconListAdapter(IconListPreference preference) {
        this.preference = preference;
    }

    @Override
    public final Object getItem(int index) {
        return getEntryTitle(index);
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so the layout choice is made only when a row is
        // first inflated.
        if (convertView == null) {
            int layout_id = preference.useSummaryLayout ? R.layout.summary_listview_row : R.layout.wallpaper_list_row;
            convertView = LayoutInflater.from(preference.getContext()).inflate(layout_id, parent, false);
        }
        ImageView iconView = (ImageView) convertView.findViewById(R.id.iconId);
        TextView titleView = (TextView) convertView.findViewById(R.id.titleId);
        CheckedTextView checkboxView = (CheckedTextView) convertView.findViewById(R.id.checkboxId);
        ImageView primeView = (ImageView) convertView.findViewById(R.id.list_prime);
        // Rows whose layout has no title view are returned without binding.
        if (titleView != null) {
            // With no icon array the icon view is hidden. A null entry clears the background, so a
            // recycled row does not keep another entry's icon.
            if (preference.icons == null) {
                iconView.setVisibility(View.GONE);
            } else if (preference.icons[position] != null) {
                iconView.setBackgroundDrawable(preference.icons[position]);
            } else {
                iconView.setBackgroundDrawable(null);
            }
            titleView.setText(getEntryTitle(position));
            // Premium entries show a badge in place of the checkbox
            if (!preference.showPrime) {
                primeView.setVisibility(View.GONE);
                checkboxView.setVisibility(View.VISIBLE);
            } else if (preference.primeTags != null) {
                // An entry counts as premium only when its tag equals "isPrime". A null or any
                // other tag keeps the checkbox and leaves the badge invisible but still taking up
                // space.
                if (preference.primeTags[position] == null || !preference.primeTags[position].equals("isPrime")) {
                    primeView.setVisibility(View.INVISIBLE);
                    checkboxView.setVisibility(View.VISIBLE);
                } else {
                    primeView.setVisibility(View.VISIBLE);
                    checkboxView.setVisibility(View.GONE);
                }
            } else {
                primeView.setVisibility(View.INVISIBLE);
                checkboxView.setVisibility(View.VISIBLE);
            }
            // The check mark is set on every binding, so recycled rows do not keep a stale
            // selection.
            checkboxView.setChecked(preference.selectedIndex == position);
        }
        return convertView;
    }

    @Override
    public final int getCount() {
        return preference.entryTitles.length;
    }

    private CharSequence getEntryTitle(int index) {
        return preference.entryTitles[index];
    }
}
