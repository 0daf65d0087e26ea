/*
 * Stand-in for Google Analytics' exception hit builder (play-services-analytics, not served on Maven
 * Central), under the name the app calls: com.google.android.gms.analytics.m = HitBuilders.ExceptionBuilder.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class m {
	private final Map<String, String> hit = new HashMap<String, String>();

	public m() {
		hit.put("hitType", "exception");
	}

	/** setDescription. */
	public m a(String description) {
		hit.put("description", description);
		return this;
	}

	/** setFatal. */
	public m a(boolean fatal) {
		hit.put("fatal", String.valueOf(fatal));
		return this;
	}

	/** build. */
	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
