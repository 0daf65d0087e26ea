package com.melrerel.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Every intent, whatever its action, goes to PlayIntentService. The wake lock stays held until
 * completeWakefulIntent releases it or it times out.
 */
public class PlayBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Explicitly specify that PlayIntentService will handle the intent.
		 ComponentName comp = new ComponentName(context.getPackageName(),
		 PlayIntentService.class.getName());
		 // Start the service, keeping the device awake while it is launching.
		 startWakefulService(context, intent.setComponent(comp));
	}
}
