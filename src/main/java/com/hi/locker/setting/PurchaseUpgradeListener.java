/*
 * Upgrade button of the premium dialog. It launches the purchase of the pro key SKU when billing
 * support was recorded, and otherwise shows a not-supported toast. The dialog is dismissed in
 * either case.
 */
package com.hi.locker.setting;

import android.view.View;
import android.widget.Toast;

import com.hi.locker.R;
import com.hi.locker.dialog.DismissableDialog;

final class PurchaseUpgradeListener implements View.OnClickListener {
    final MainSettingActivity activity;
    private final DismissableDialog dialog;

    PurchaseUpgradeListener(MainSettingActivity mainSettingActivity, DismissableDialog dismissableDialog) {
        activity = mainSettingActivity;
        dialog = dismissableDialog;
    }

    @Override
    public final void onClick(View view) {
        if (MainSettingActivity.isSupportIab(activity)) {
            String key = "";
                try {
                    activity.billingHelper.launchPurchase(activity,
                            "hi.locker.kk.prokey",
                            activity.setupListener, key);
                } catch (IllegalStateException IllegalStateException) {
                    // An IllegalStateException from launchPurchase is shown as a
                    // purchase-in-progress toast. A NullPointerException, such as one from a null
                    // billing helper, is ignored.
                    Toast.makeText(activity, R.string.purchase_is_in_progress, Toast.LENGTH_SHORT).show();
                    new StringBuilder("UpgradeOnClick_IllegalStateException:")
                            .append(IllegalStateException.getMessage());
                } catch (NullPointerException nullpointerexception) {
                }
        } else {
            Toast.makeText(activity, R.string.billing_not_support, Toast.LENGTH_SHORT).show();
        }
        // Runs after every branch, including after a caught exception.
        dialog.dismiss();
    }
}
