/*
 * When the user accepts the ad dialog, records a "yes" click event, then opens adClickUrl with an
 * ACTION_VIEW intent.
 */
package com.brivira.vod;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class AdYesListener implements DialogInterface.OnClickListener {
    final VodActivity activity;
    AdYesListener(VodActivity activity) {
      this.activity = activity;
    }
	
	public void onClick(DialogInterface dialog, int id) {
		activity.trackEvent("ADS", "VAST", "AD_CLICKED_YES", 0L);
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(activity.adClickUrl));
		// The outcome comes back to the activity's onActivityResult under request code 909, so the
		// handler there must use the same number.
		activity.startActivityForResult(intent, 909);
	}
}
