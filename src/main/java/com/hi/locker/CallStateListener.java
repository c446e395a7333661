/*
 * Mirrors phone call state into LockService's static unlockPassed and lockSuppressed flags and
 * sends relock or pass broadcasts. Idle clears both flags and broadcasts
 * ACTION_SCREEN_LOCK_RELOCK. Off-hook sets both and broadcasts ACTION_SCREEN_LOCK_PASS. Ringing
 * sets both without a broadcast, and any other state clears them silently.
 */
package com.hi.locker;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.hi.locker.service.LockService;

final class CallStateListener extends PhoneStateListener {
    
    private final Context context;
    final EventReceiver receiver;
    
    CallStateListener (EventReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }
    
    @Override
    public final void onCallStateChanged (int state, String incomingNumber) {
        
        super.onCallStateChanged(state, incomingNumber);
        switch(state) {
        
            case TelephonyManager.CALL_STATE_IDLE:
                LockService.unlockPassed = false;
                LockService.lockSuppressed = false;
                context.sendBroadcast(new Intent("com.hi.locker.ACTION_SCREEN_LOCK_RELOCK"));
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LockService.unlockPassed = true;
                LockService.lockSuppressed = true;
                context.sendBroadcast(new Intent("com.hi.locker.ACTION_SCREEN_LOCK_PASS"));
                break;
            // Ringing only suppresses the lock. The pass broadcast is sent only when the state
            // becomes off-hook.
            case TelephonyManager.CALL_STATE_RINGING:
                LockService.unlockPassed = true;
                LockService.lockSuppressed = true;
                break;
            default:
                LockService.unlockPassed = false;
                LockService.lockSuppressed = false;
                break;
        }
    }
}
