/*
 * Stand-in for Google Analytics' screen-view hit builder (play-services-analytics, not served on
 * Maven Central), under the name the app calls: com.google.android.gms.analytics.o = HitBuilders.ScreenViewBuilder.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class o {
	private final Map<String, String> hit = new HashMap<String, String>();

	public o() {
		hit.put("hitType", "screenview");
	}

	/** setCampaignParamsFromUrl: the campaign link that opened the app. */
	public o d(String url) {
		hit.put("campaignUrl", url);
		return this;
	}

	/** build. */
	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
