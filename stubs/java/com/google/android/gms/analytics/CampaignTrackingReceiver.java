/*
 * Stand-in for Google Analytics' CampaignTrackingReceiver (play-services-analytics, not served on
 * Maven Central): the install referrer broadcast hands its "referrer" extra to the trackers as
 * their referrer.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer == null) return;
		for (r tracker : h.a(context).trackers()) tracker.b(referrer);
	}
}
