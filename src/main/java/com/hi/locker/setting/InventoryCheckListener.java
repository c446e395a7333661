/*
 * Handles the billing inventory result for MainSettingActivity, marking the app as premium when a
 * purchase of the pro key product is found.
 */
package com.hi.locker.setting;

import com.hi.locker.billing.PurchaseResult;

final class InventoryCheckListener
  implements com.hi.locker.billing.InventoryListener
{
  final MainSettingActivity activity;
  
  InventoryCheckListener(MainSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public final void onInventoryQueried(PurchaseResult result, com.hi.locker.billing.Inventory inventory)
  {
    if (result.isFailure())
    {
      String str = "Failed to query inventory: " + result;
      // On a failed query it returns early, so onInventoryLoaded is not called.
      return;
    }
    if (inventory.getPurchase("hi.locker.kk.prokey") != null) {
      MainSettingActivity.setPremium(activity);
    }
    // Called whether or not the purchase was found.
    activity.onInventoryLoaded();
  }
}
