/*
 * Closes the picker with RESULT_CANCELED without saving, so the stored chosen-apps list is
 * unchanged.
 */
package com.hi.locker.notifier;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final ChoseAppsActivity activity;

    CancelClickListener(final ChoseAppsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(final View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
