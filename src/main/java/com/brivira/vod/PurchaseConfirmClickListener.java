/*
 * Confirm button of the purchase dialog.
 */
package com.brivira.vod;

import android.content.DialogInterface;

/**
 * Subscribe to Series or independent Season
 * 
 */
class PurchaseConfirmClickListener implements DialogInterface.OnClickListener {
    final PurchaseOptionsClickListener parent;
    PurchaseConfirmClickListener(PurchaseOptionsClickListener parent) { this.parent = parent; }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.owner.downloading = true;
        // Choice 0 buys the series, with type 6, only while seriesLocked is set. Every other case
        // buys the current season with type 7.
        if (parent.owner.savedChoice == 0 && parent.owner.seriesLocked) { // Subscribe to series
            parent.owner.startPurchase(parent.owner.seriesInfo.productId, parent.owner.seriesInfo.price, 6);
        } else { // Subscribe to current season
            parent.owner.startPurchase(parent.owner.seasonInfo.productId, parent.owner.seasonInfo.price, 7);
        }
    }

}
