/*
 * Stores the control-panel switch as the "key_enable_switch" flag in the multi-process "sp_lock"
 * preferences. Turning the switch off also stops the window service before the flag is written.
 */
package com.hi.locker.setting;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import com.hi.locker.service.WindowService;

final class ServiceSwitchChangeListener implements Preference.OnPreferenceChangeListener {
    final ControlPanelSettingsActivity activity;

    ServiceSwitchChangeListener(ControlPanelSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Example: Boolean.TRUE prints "true" and stores true, while Boolean.FALSE takes the stop
        // path.
        if (newValue.toString().equals("true")) {
            activity.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit().putBoolean("key_enable_switch", true).commit();
        } else {
            try {
                // Any exception from stopService is caught, so the flag is still written false
                // below.
                activity.stopService(new Intent(activity, WindowService.class));
            } catch (Exception e) {
            }
            activity.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit().putBoolean("key_enable_switch", false).commit();
        }
        return true;
    }
}
