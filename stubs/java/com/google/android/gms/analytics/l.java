/*
 * Stand-in for Google Analytics' event hit builder (play-services-analytics, not served on Maven
 * Central), under the name the app calls: com.google.android.gms.analytics.l = HitBuilders.EventBuilder.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class l {
	private final Map<String, String> hit = new HashMap<String, String>();

	public l() {
		hit.put("hitType", "event");
	}

	/** setCategory. */
	public l a(String category) {
		hit.put("category", category);
		return this;
	}

	/** setAction. */
	public l b(String action) {
		hit.put("action", action);
		return this;
	}

	/** setLabel. */
	public l c(String label) {
		hit.put("label", label);
		return this;
	}

	/** build. */
	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
