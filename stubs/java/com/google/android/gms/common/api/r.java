/*
 * Stand-in for Google Play services' GoogleApiClient.ConnectionCallbacks (not served on Maven
 * Central), under the name the app implements: com.google.android.gms.common.api.r.
 */
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface r {
	/** onConnected. */
	void a(Bundle connectionHint);

	/** onConnectionSuspended. */
	void a(int cause);
}
