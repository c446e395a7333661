/*
 * When the SoundPool reports a load, plays ScreenLockActivity.soundLoadId at half volume on both
 * channels with priority 1, no loop and normal rate. The reported sample and status are ignored.
 */
package com.hi.locker;

import android.media.SoundPool;

final class ScreenSoundListener implements SoundPool.OnLoadCompleteListener {

    final ScreenLockActivity activity;

    ScreenSoundListener(ScreenLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool arg0, int arg1, int arg2) {
        ScreenLockActivity.soundPool.play(ScreenLockActivity.soundLoadId, 0.5f, 0.5f, 1, 0, 1f);
    }
}
