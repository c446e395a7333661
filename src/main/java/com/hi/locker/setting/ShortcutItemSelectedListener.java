/*
 * Reacts to the shortcut-count spinner by using the selected position as an index into a
 * string-array resource and parsing that entry as the new count. When the count changes, it
 * updates the static count shared with the config activity, clears the view's reload flag and
 * redraws the config view's targets.
 */
package com.hi.locker.setting;

import android.view.View;
import android.widget.AdapterView;

import com.hi.locker.R;
import com.hi.locker.ui.ShortcutConfigView;

final class ShortcutItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ShortcutConfigActivity activity;

    ShortcutItemSelectedListener(ShortcutConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        String[] shortcutString = activity.getResources().getStringArray(R.array.shortcut_config_num);
        int shortcutInner = Integer.parseInt(shortcutString[position]);
        // Selecting the current count again does nothing, so the view is not rebuilt.
        if (shortcutInner != ShortcutConfigActivity.shortcutCount) {
            ShortcutConfigActivity.shortcutCount = shortcutInner;
            ShortcutConfigView.needsReload = false;
            if (activity.configView != null) {
                activity.configView.updateTargets();
                activity.configView.invalidate();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
