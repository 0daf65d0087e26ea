/*
 * Records a "no" click in the ADS/VAST category with value zero, then calls start() on adVideoView
 * so the ad plays again.
 */
package com.brivira.vod;

import android.content.DialogInterface;

class AdNoListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    AdNoListener(VodActivity activity) {
      this.activity = activity;
    }
	
	public void onClick(DialogInterface dialog, int id) {
		activity.trackEvent("ADS", "VAST", "AD_CLICKED_NO", 0L);
		activity.adVideoView.start();
	}
}
