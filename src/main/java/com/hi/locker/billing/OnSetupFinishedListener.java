package com.hi.locker.billing;

/**
 * Told once BillingHelper.startSetup knows whether in-app billing can be used.
 */
public interface OnSetupFinishedListener {
    void onSetupFinished(PurchaseResult result);
}
