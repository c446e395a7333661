/*
 * Receives the billing result of a purchase. On success it verifies the purchase, reports its
 * token for tracking and grants premium when the SKU matches the premium item. Failed results
 * change nothing.
 */
package com.hi.locker.setting;

import com.hi.locker.billing.Purchase;
import com.hi.locker.billing.PurchaseResult;
import com.hi.locker.billing.PurchaseResultListener;

final class PurchaseFinishedListener implements PurchaseResultListener {
    final PremiumFeaturesActivity activity;

    PurchaseFinishedListener(PremiumFeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchaseFinished(PurchaseResult result, Purchase purchase) {
        new StringBuilder().append("Purchase finished: ").append(result).append(", purchase: ").append(purchase).toString();
        if (!result.isFailure()) {
            PremiumFeaturesActivity.verifyInventory(purchase);
            PremiumFeaturesActivity.trackProPurchase(purchase.getToken());
            // Only the premium SKU unlocks premium; the verification and tracking above run for
            // any successful purchase.
            if (purchase.getSku().equals("hi.locker.kk.prokey")) {
                PremiumFeaturesActivity.setPremium(activity);
            }
        }
    }
}
