/*
 * Reacts to broadcasts by their action. After boot or after this app's package is replaced, it
 * starts LockService, but only when the "enable_screen_lock" preference is true. Boot uses a
 * separate entry point from the update case. Phone state broadcasts swap the static
 * callStateListener so that one CallStateListener stays registered for call state, and screen-off
 * is only logged.
 */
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

    /**
     * Static so it outlives each receiver instance, which lets a later phone state broadcast find
     * and unregister the listener registered by an earlier one.
     */
    private static CallStateListener callStateListener;

    public EventReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without an action match no branch, so they are dropped early.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        // start lock service after device boot
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
            boolean enable = sharedPref.getBoolean("enable_screen_lock", false);
            if (enable) {
                LockService.startLockServiceAfterBoot(context);
            }
        }
        
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            SharedPreferences sharedPref = PreferenceManager
                .getDefaultSharedPreferences(context);
            boolean enable = sharedPref.getBoolean("enable_screen_lock", false);
            if (enable) {
                LockService.startLockService(context);
            }
        }

        // Each phone state broadcast registers a new listener in place of the one before.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (callStateListener != null) {
                    // LISTEN_NONE unregisters the previous listener first. Without it, every
                    // broadcast would add one more listener reporting the same call states.
                    telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                }
                callStateListener = new CallStateListener(this, context);
                telephonyManager.listen(
                        callStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Log.e("EventReceiver", "ACTION_SCREEN_OFF event");
        }
    }
}
