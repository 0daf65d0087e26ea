/*
 * Stand-in for Google Analytics' Tracker (play-services-analytics, not served on Maven Central),
 * under the name the app calls: com.google.android.gms.analytics.r = Tracker.
 * send() records the hit, with the tracking id, the screen name and the referrer set at that time,
 * in sentHits(); nothing is sent anywhere.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class r {
	private final String trackingId;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
	private final List<String> screens = new ArrayList<String>();
	private String screenName;
	private String referrer;

	r(String trackingId) {
		this.trackingId = trackingId;
	}

	/* The three enable switches (exception reporting, advertising id collection, automatic
	 * activity tracking): the stand-in records every hit whatever they say. */
	public void a(boolean enabled) {
	}

	public void b(boolean enabled) {
	}

	public void c(boolean enabled) {
	}

	/** setScreenName: the screen that later hits belong to. */
	public synchronized void a(String screenName) {
		this.screenName = screenName;
		screens.add(screenName);
	}

	/** setReferrer. */
	public synchronized void b(String referrer) {
		this.referrer = referrer;
	}

	/** send(hit): a map made by one of the hit builders (l, m, o). */
	public synchronized void a(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(hit);
		sent.put("trackingId", trackingId);
		if (screenName != null) sent.put("screenName", screenName);
		if (referrer != null) sent.put("referrer", referrer);
		hits.add(sent);
	}

	/** Stand-in only: the hits sent so far, oldest first. */
	public synchronized List<Map<String, String>> sentHits() {
		return new ArrayList<Map<String, String>>(hits);
	}

	/** Stand-in only: the screen names set so far, oldest first. */
	public synchronized List<String> screenNames() {
		return new ArrayList<String>(screens);
	}
}
