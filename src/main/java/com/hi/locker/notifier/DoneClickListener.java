/*
 * Saves the chosen packages to preferences and then closes the picker.
 */
package com.hi.locker.notifier;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {
    final ChoseAppsActivity activity;

    DoneClickListener(final ChoseAppsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        activity.saveSelection();
        activity.finish();
    }
}
