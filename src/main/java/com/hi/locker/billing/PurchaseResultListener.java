package com.hi.locker.billing;

/**
 * Told when a purchase started with BillingHelper.launchPurchase has ended.
 */
public interface PurchaseResultListener {
    void onPurchaseFinished(PurchaseResult result, Purchase purchase);
}
