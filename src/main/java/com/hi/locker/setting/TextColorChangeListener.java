/*
 * Makes the text colour a premium option. Non-premium users get the premium dialog and the change
 * is refused. For premium users the switch is restarted when enabled.
 */
package com.hi.locker.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class TextColorChangeListener implements Preference.OnPreferenceChangeListener {
    final PremiumFeaturesActivity activity;

    TextColorChangeListener(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (!PremiumFeaturesActivity.isPremium(activity)) {
            // The int -1 (0xFFFFFFFF) is stored under pre_textcolor. Returning false keeps
            // newValue from being stored.
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putInt("pre_textcolor", -1).commit();
            activity.showPremiumDialog();
            return false;
        } else {
            // MODE_MULTI_PROCESS rereads sp_lock, so values written by other processes are seen.
            // key_enable_switch counts as true when absent.
            SharedPreferences sp = activity.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS);
            if (sp.getBoolean("key_enable_switch", true)) {
                // Restart the switch so it picks up the new setting
                activity.sendBroadcast(new Intent("com.hi.locker.action_close_switch"));
                // The close broadcast is sent first, then the start broadcast.
                activity.sendBroadcast(new Intent("com.hi.locker.action_start_switch"));
            }
        }
        return true;
    }
}
