/*
 * Records a cancel event in the ADS/VAST category with value zero, then calls start() on
 * adVideoView so the ad plays again after its dialog is cancelled.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class AdCancelListener implements DialogInterface.OnCancelListener {
    final VodActivity activity;
    AdCancelListener(VodActivity activity) {
      this.activity = activity;
    }
	
	public void onCancel(DialogInterface dialog) {
		activity.trackEvent("ADS", "VAST", "AD_CLICKED_CANCEL", 0L);
		activity.adVideoView.start();
	}
}
