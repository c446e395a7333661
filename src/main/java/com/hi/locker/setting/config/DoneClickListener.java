/*
 * Returns the chosen target to the caller of ChoseAppActivity and closes it.
 */
package com.hi.locker.setting.config;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.hi.locker.setting.ShortcutConfigActivity;

final class DoneClickListener implements View.OnClickListener {

    private final ChoseAppActivity activity;

    DoneClickListener(ChoseAppActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Clicks are ignored until AppLoadTask has finished.
        if (activity.appsLoaded) {
            Intent intent = new Intent(activity, ShortcutConfigActivity.class);
            // If no row was tapped, selectedItem is still null and the extra carries null.
            intent.putExtra("EXTRA_INTENT_DATA", activity.selectedItem);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
