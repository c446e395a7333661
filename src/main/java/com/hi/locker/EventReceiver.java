package com.hi.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.hi.locker.service.LockService;

public class EventReceiver extends BroadcastReceiver {

    private static CallStateListener callStateListener;

    public EventReceiver() {
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent) {
        // Broadcasts without an action are ignored because every branch below matches on the
        // action.
        if (paramIntent == null || paramIntent.getAction() == null) {
            return;
        }

        // start lock service after device boot
        if (Intent.ACTION_BOOT_COMPLETED.equals(paramIntent.getAction())) {
            SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(paramContext);
            boolean enable = sharedPref.getBoolean("enable_screen_lock", false);
            if (enable) {
                LockService.startLockServiceAfterBoot(paramContext);
            }
        }
        
        // After an update of this app the service is restarted through the normal start path, not
        // the boot path.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(paramIntent.getAction())) {
            SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(paramContext);
            boolean enable = sharedPref.getBoolean("enable_screen_lock", false);
            if (enable) {
                LockService.startLockService(paramContext);
            }
        }

        // Each phone state broadcast registers a new listener in place of the one before.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(paramIntent.getAction())) {
            TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (localTelephonyManager != null) {
                if (callStateListener != null) {
                    localTelephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                }
                callStateListener = new CallStateListener(this, paramContext);
                localTelephonyManager.listen(
                        callStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        // Screen off is only logged here.
        if (Intent.ACTION_SCREEN_OFF.equals(paramIntent.getAction())) {
            Log.e("EventReceiver", "ACTION_SCREEN_OFF event");
        }
    }
}
