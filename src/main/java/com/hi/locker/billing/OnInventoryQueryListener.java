package com.hi.locker.billing;

/**
 * Told when BillingHelper.queryInventory has found what the user owns.
 */
public interface OnInventoryQueryListener {
    void onQueryFinished(PurchaseResult result, Inventory inventory);
}
