/*
 * Handles the end of a purchase started from the main settings screen. A failed result returns
 * early. Otherwise the purchase is verified and its order id is tracked, and premium is set only
 * when the SKU is the pro key.
 */
package com.hi.locker.setting;

import com.hi.locker.billing.PurchaseResult;
import com.hi.locker.billing.Purchase;
import com.hi.locker.billing.PurchaseResultListener;

final class PurchaseFinishedListener2 implements PurchaseResultListener {
    final MainSettingActivity activity;

    PurchaseFinishedListener2(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final void onPurchaseFinished(PurchaseResult result, Purchase info) {
        new StringBuilder("Purchase finished: ")
                .append(result).append(", purchase: ").append(info);

        if (result.isFailure()) {
            return;
        } else {
            MainSettingActivity.verifyInventory(info);
            MainSettingActivity.trackProPurchase(info.getOrderId());
        }

        // Reached only for successful purchases; any other SKU is verified and tracked but does
        // not set premium.
        if (info.getSku().equals("hi.locker.kk.prokey")) {
            MainSettingActivity.setPremium(activity);
        }
    }
}
