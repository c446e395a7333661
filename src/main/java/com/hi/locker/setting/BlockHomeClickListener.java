package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;

final class BlockHomeClickListener implements Preference.OnPreferenceClickListener {
    final SecuritySettingsActivity activity;

    BlockHomeClickListener(SecuritySettingsActivity activity2) {
        activity = activity2;
    }

    @Override
    public final boolean onPreferenceClick(Preference arg0) {
        Intent it = new Intent();
        it.setClass(activity, BlockHomeActivity.class);
        activity.startActivity(it);
        return true;
    }
}
