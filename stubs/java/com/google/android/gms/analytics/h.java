/*
 * Stand-in for Google Analytics' entry point (play-services-analytics, not served on Maven Central),
 * under the name the app calls: com.google.android.gms.analytics.h = GoogleAnalytics.
 * No hit leaves the machine: each tracker keeps what it is sent, for a test to read back.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class h {
	private static h instance;
	private final Map<String, r> trackers = new HashMap<String, r>();

	/** getInstance(context): one instance for the process. */
	public static synchronized h a(Context context) {
		if (instance == null) instance = new h();
		return instance;
	}

	/** newTracker(trackingId): the tracker of that property, the same one on every call. */
	public synchronized r a(String trackingId) {
		r tracker = trackers.get(trackingId);
		if (tracker == null) {
			tracker = new r(trackingId);
			trackers.put(trackingId, tracker);
		}
		return tracker;
	}

	/** Stand-in only: every tracker made so far (CampaignTrackingReceiver hands them the referrer). */
	synchronized Iterable<r> trackers() {
		return new java.util.ArrayList<r>(trackers.values());
	}
}
