/*
 * Points the GCM receiver at the intent service through a hard-coded class-name string.
 */
package com.melrerel.gcm;

import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.melrerel.gcm.GCMIntentService";
	}
}
