/*
 * When the SoundPool reports a load, plays AndroidLStyleActivity.soundId at half volume on both
 * channels with priority 1, no loop and normal rate. The reported sample and status are ignored.
 */
package com.hi.locker;

import android.media.SoundPool;

final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {

    final AndroidLStyleActivity activity;

    SoundLoadListener(AndroidLStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool arg0, int arg1, int arg2) {
        AndroidLStyleActivity.soundPool.play(AndroidLStyleActivity.soundId, 0.5f, 0.5f, 1, 0, 1f);
    }
}
