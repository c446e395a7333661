package com.hi.locker.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for the Play store's in-app billing service, which is not rebuilt here. It contacts
 * nothing and always answers unpaid: setup reports billing unavailable (response 3), a query
 * finds nothing owned, and every purchase fails. So the premium check stays in force.
 */
public class BillingHelper {
    /** Request code of the purchase screen; MainSettingActivity uses 1, 2 and 3 for its own. */
    public static final int PURCHASE_REQUEST = 10001;

    public BillingHelper(Context context, String publicKey) {
    }

    public void init() {
    }

    public void startSetup(OnSetupFinishedListener listener) {
        listener.onSetupFinished(new PurchaseResult(PurchaseResult.RESPONSE_BILLING_UNAVAILABLE,
                "Billing service unavailable on device."));
    }

    public void queryInventory(OnInventoryQueryListener listener) {
        listener.onQueryFinished(new PurchaseResult(PurchaseResult.RESPONSE_OK, "Inventory refresh successful."),
                new Inventory());
    }

    public void launchPurchase(Activity activity, String sku, PurchaseResultListener listener, String payload) {
        listener.onPurchaseFinished(new PurchaseResult(PurchaseResult.RESPONSE_BILLING_UNAVAILABLE,
                "Billing service unavailable on device."), null);
    }

    public void launchPurchaseFlow(Activity activity, String sku, PurchaseResultListener listener, String payload) {
        launchPurchase(activity, sku, listener, payload);
    }

    /** True when the result belongs to the purchase screen; the stand-in never opens one. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return requestCode == PURCHASE_REQUEST;
    }

    public void dispose() {
    }
}
