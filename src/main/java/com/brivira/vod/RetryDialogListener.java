/*
 * Calls startPurchase again with the product id and key from vodInfo and the value 1, so vodInfo
 * must still hold that product when clicked.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    RetryDialogListener(VodActivity activity) {
      this.activity = activity;
    }
	
	public void onClick(DialogInterface dialog, int id) {
		activity.startPurchase(activity.vodInfo.productId, activity.vodInfo.productKey, 1);
	}
}
