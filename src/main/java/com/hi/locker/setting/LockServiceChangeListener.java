/*
 * Starts or stops the lock service when the screen lock switch changes, by comparing the new
 * value's string form with "true". When the keyguard is secure, it first unchecks the switch,
 * flags an action as pending and shows the lock alarm dialog. That dialog's cancel button and back
 * key listener re-check the switch.
 */
package com.hi.locker.setting;

import android.preference.Preference;

import com.hi.locker.service.LockService;
import com.hi.locker.util.AppInitializer;

final class LockServiceChangeListener implements Preference.OnPreferenceChangeListener {
    final MainSettingActivity activity;

    LockServiceChangeListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        if (newValue.toString().equals("true")) {
            if (activity.keyguardSecure) {
                activity.actionPending = true;
                activity.screenLockPref.setChecked(false);
                activity.showLockAlarmDialog();
            }
            // AppInitializer.init() runs before both the start and the stop, and the service is
            // started even in the secure keyguard case.
            AppInitializer.init();
            LockService.startLockService(activity);
        } else {
            AppInitializer.init();
            LockService.stopLockService(activity);
        }
        return true;
    }
}
