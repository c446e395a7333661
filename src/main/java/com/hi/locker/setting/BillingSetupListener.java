/*
 * Handles the end of in-app billing setup for the main settings screen. A successful setup records
 * billing support in a static flag, then starts an inventory query with the activity's purchase
 * listener. A failed setup builds diagnostic strings and clears the support flag only for response
 * code 3. A null result is ignored.
 */
package com.hi.locker.setting;

import android.os.Build;

import com.hi.locker.billing.OnSetupFinishedListener;
import com.hi.locker.billing.PurchaseResult;
import com.hi.locker.util.LockUtils;

import java.util.Locale;

final class BillingSetupListener implements OnSetupFinishedListener {
    final MainSettingActivity activity;

    BillingSetupListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final void onSetupFinished(PurchaseResult result) {
        if (result == null) {
            return;
        } else if (result.isSuccess()) {
            MainSettingActivity.setSupportIab(activity.getApplicationContext(), true);

            try {
                // queryInventory can throw IllegalStateException; catching it keeps the setup
                // callback from crashing when the query cannot start.
                activity.billingHelper.queryInventory(activity.purchaseListener);
            } catch (IllegalStateException IllegalStateException) {
                new StringBuilder("initBilling_IllegalStateException:")
                        .append(IllegalStateException.getMessage());
            }
        } else {
            new StringBuilder("Problem setting up in-app billing: ").append(result.getMessage());

            // Only response code 3 clears the support flag; other failure codes leave the stored
            // value unchanged.
            if (result.getResponse() == 3) {
                MainSettingActivity.setSupportIab(activity.getApplicationContext(), false);
            }

            // Any exception while reading the store version is swallowed, so this lookup cannot
            // escape the callback.
            try{
                new StringBuilder("Country: ").append(Locale.getDefault().getCountry())
                        .append("  AndroidVersion:")
                        .append(Build.VERSION.SDK_INT)
                        .append("  PlayStoreVersion: ")
                        .append(LockUtils.getPlayStoreVersion(activity));
            }catch(Exception ex){
            }
        }
    }
}
