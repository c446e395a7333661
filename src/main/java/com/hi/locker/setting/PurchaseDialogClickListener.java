/*
 * Starts the in-app purchase flow for the premium item when billing is supported, passing the
 * activity's setup listener as the purchase callback. Otherwise it shows a billing-not-supported
 * toast. The dialog is dismissed afterwards in every case.
 */
package com.hi.locker.setting;

import android.view.View;
import android.widget.Toast;

import com.hi.locker.R;
import com.hi.locker.dialog.DismissableDialog;

final class PurchaseDialogClickListener implements View.OnClickListener {
    final PremiumFeaturesActivity activity;
    private final DismissableDialog dialog;

    PurchaseDialogClickListener(PremiumFeaturesActivity activity, DismissableDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (PremiumFeaturesActivity.isSupportIab(activity)) {
            try {
                // An IllegalStateException from the billing helper is shown to the user as the
                // purchase-in-progress toast.
                activity.billingHelper.launchPurchaseFlow(activity, "hi.locker.kk.prokey", activity.setupListener, "");
            } catch (IllegalStateException e) {
                Toast.makeText(activity, R.string.purchase_is_in_progress, Toast.LENGTH_SHORT).show();
                new StringBuilder().append("UpgradeOnClick_IllegalStateException:").append(e.getMessage()).toString();
            } catch (NullPointerException e2) {
            }
        } else {
            Toast.makeText(activity, R.string.billing_not_support, Toast.LENGTH_SHORT).show();
        }
        dialog.dismiss();
    }
}
