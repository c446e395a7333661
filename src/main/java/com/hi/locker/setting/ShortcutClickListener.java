/*
 * Opens the shortcut configuration screen for premium users. For other users it calls the config
 * store's clearAll and shows the upsell dialog. The click is always reported as handled.
 */
package com.hi.locker.setting;

import android.preference.Preference;

import com.hi.locker.setting.config.ShortcutConfigStore;

final class ShortcutClickListener implements Preference.OnPreferenceClickListener {
    final PremiumFeaturesActivity activity;

    ShortcutClickListener(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!PremiumFeaturesActivity.isPremium(activity)) {
            ShortcutConfigStore.getInstance(activity).clearAll();
            activity.showPremiumDialog();
        } else {
            ShortcutConfigActivity.start(activity);
        }
        return true;
    }
}
