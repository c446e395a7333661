package com.hi.locker.billing;

/**
 * The inventory query callback under its other name: a listener written against
 * onInventoryQueried is handed to BillingHelper as an OnInventoryQueryListener.
 */
public interface InventoryListener extends OnInventoryQueryListener {
    void onInventoryQueried(PurchaseResult result, Inventory inventory);

    @Override
    default void onQueryFinished(PurchaseResult result, Inventory inventory) {
        onInventoryQueried(result, inventory);
    }
}
