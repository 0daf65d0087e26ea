/*
 * Item listener of the purchase choice list. It stores the tapped index in savedChoice for
 * PurchaseConfirmClickListener.
 */
package com.brivira.vod;

import android.content.DialogInterface;

/**
 * Select subscription type
 * 
 */
class PurchaseChoiceClickListener implements DialogInterface.OnClickListener {
    final PurchaseOptionsClickListener parent;
    PurchaseChoiceClickListener(PurchaseOptionsClickListener parent) { this.parent = parent; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.savedChoice = which;
    }

}
