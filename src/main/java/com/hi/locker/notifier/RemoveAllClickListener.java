/*
 * Clears all stored notifications and then closes the owner's count, message and remove views
 * without animation.
 */
package com.hi.locker.notifier;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.hi.locker.notifier.provider.NotificationProvider;

final class RemoveAllClickListener implements View.OnClickListener {
    final FloatingNotifier owner;

    RemoveAllClickListener(final FloatingNotifier notifier) {
        owner = notifier;
    }

    public final void onClick(final View view) {
        // On API 18 and above the clearing is requested by broadcast; below that, every provider
        // row is deleted directly, including row _id 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            owner.context.sendBroadcast(new Intent("key_remove_all_notification"));
        } else {
            owner.context.getContentResolver().delete(NotificationProvider.contentUri, null, null);
        }
        owner.hideCountView(false);
        owner.hideMessage(false);
        owner.hideRemoveView(false);
    }
}
