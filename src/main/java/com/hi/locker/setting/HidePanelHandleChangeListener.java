/*
 * Mirrors the hide-panel-handle checkbox into the "sp_lock" shared preferences file, which is
 * opened in multi-process mode so other processes reading the file see the new flag.
 */
package com.hi.locker.setting;

import android.content.Context;
import android.preference.Preference;

final class HidePanelHandleChangeListener implements Preference.OnPreferenceChangeListener {
    final ControlPanelSettingsActivity activity;

    HidePanelHandleChangeListener(ControlPanelSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceChange(Preference pre, Object newValue) {
        // The value is compared by its string form, so only a value that prints as "true" stores
        // true and anything else stores false.
        if (newValue.toString().equals("true")) {
            activity.getApplicationContext().getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit().putBoolean("key_hide_panel_handle", true).commit();
        } else {
            activity.getApplicationContext().getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).edit().putBoolean("key_hide_panel_handle", false).commit();
        }
        return true;
    }
}
