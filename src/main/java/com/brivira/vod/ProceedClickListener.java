package com.brivira.vod;

import android.content.DialogInterface;

/**
 * Request media payment for current video
 * 
 */
class ProceedClickListener implements DialogInterface.OnClickListener {
    final VodActivity owner;
    ProceedClickListener(VodActivity owner) { this.owner = owner; }
    
    /**
     * Payment code 1 is a single video; series and season use 6 and 7.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Request media payment
        owner.startPurchase(owner.vodInfo.productId, owner.vodInfo.price, 1);
    }

}
