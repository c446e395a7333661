/*
 * Finishes the shortcut configuration activity when its close button is tapped; nothing is written
 * here.
 */
package com.hi.locker.setting;

import android.view.View;

final class ShortcutCloseClickListener implements View.OnClickListener {
    final ShortcutConfigActivity activity;

    ShortcutCloseClickListener(ShortcutConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
