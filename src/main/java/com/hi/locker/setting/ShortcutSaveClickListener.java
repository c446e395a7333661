/*
 * Saves the shortcut layout. The config view stores its shortcuts first, then the current count is
 * written to the config store and the screen closes.
 */
package com.hi.locker.setting;

import android.view.View;
import android.widget.Toast;

import com.hi.locker.R;
import com.hi.locker.setting.config.ShortcutConfigStore;

final class ShortcutSaveClickListener implements View.OnClickListener {
    final ShortcutConfigActivity activity;

    ShortcutSaveClickListener(ShortcutConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A missing view or a false result from saveShortcuts shows the "need a lock item" toast
        // and keeps the screen open without storing the count.
        if (activity.configView == null || !activity.configView.saveShortcuts()) {
            Toast.makeText(activity, R.string.shortcut_config_need_lock_item, Toast.LENGTH_SHORT).show();
            return;
        }
        ShortcutConfigStore.getInstance(activity).setShortcutCount(ShortcutConfigActivity.shortcutCount);
        activity.finish();
    }
}
