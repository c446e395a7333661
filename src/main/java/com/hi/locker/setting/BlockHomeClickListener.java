/*
 * Preference click handler that opens the block-home settings screen from the security settings
 * activity and reports the click as handled by returning true.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;

final class BlockHomeClickListener implements Preference.OnPreferenceClickListener {
    final SecuritySettingsActivity activity;

    BlockHomeClickListener(SecuritySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent it = new Intent();
        it.setClass(activity, BlockHomeActivity.class);
        activity.startActivity(it);
        return true;
    }
}
