/*
 * Handles the inventory result for the premium screen. When the owned purchases include the pro
 * key SKU, it marks the user premium, then refreshes the activity's premium state.
 */
package com.hi.locker.setting;

import com.hi.locker.billing.Inventory;
import com.hi.locker.billing.OnInventoryQueryListener;
import com.hi.locker.billing.PurchaseResult;

final class InventoryQueryListener implements OnInventoryQueryListener {
    final PremiumFeaturesActivity activity;

    InventoryQueryListener(PremiumFeaturesActivity premiumFeaturesActivity) {
        activity = premiumFeaturesActivity;
    }

    @Override
    public final void onQueryFinished(PurchaseResult result, Inventory inventory) {
        // On failure nothing is stored and the premium state is not refreshed.
        if (result.isFailure()) {
            new StringBuilder("Failed to query inventory: ").append(result);
        } else {
            if (inventory.getPurchase("hi.locker.kk.prokey") != null) {
                PremiumFeaturesActivity.setPremium(activity);
            }
            // Runs whether or not the SKU is owned; when it is, this comes after setPremium, so
            // the refresh follows any premium marking.
            activity.updatePremiumState();
        }
    }
}
