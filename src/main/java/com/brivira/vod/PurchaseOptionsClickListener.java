/*
 * Opens a single-choice dialog of purchase options. PurchaseChoiceClickListener records the pick
 * and PurchaseConfirmClickListener acts on it.
 */
package com.brivira.vod;

import android.view.View;

/**
 * Display Alert Dialog with options for Purchase
 * 
 */
class PurchaseOptionsClickListener implements View.OnClickListener {
    final VodActivity owner;
    PurchaseOptionsClickListener(VodActivity owner) { this.owner = owner; }
    
    @Override
    public void onClick(View v) {
        // This matches the preselected item 0. The choice listener fires only on a tap, so
        // confirming without a tap still reads 0.
        owner.savedChoice = 0;
        owner.newDialogBuilder()
                .setTitle(StringResourceIds.M_PurchaseOptions)
                .setSingleChoiceItems(owner.purchaseMessages, 0, new PurchaseChoiceClickListener(this))
                .setPositiveButton(StringResourceIds.Confirmation, new PurchaseConfirmClickListener(this))
                .setNegativeButton(StringResourceIds.Cancel, null).setCancelable(true).show();
        owner.progressDialog.dismiss();
    }
}
