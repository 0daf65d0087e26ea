/*
 * Stand-in for Google Cast's Cast.ApplicationConnectionResult (play-services-cast is not served on
 * Maven Central), under the name the app calls: com.google.android.gms.cast.c.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

public class c {
	private final Status status;
	private final ApplicationMetadata metadata;
	private final String applicationStatus;
	private final String sessionId;
	private final boolean wasLaunched;

	c(Status status, ApplicationMetadata metadata, String applicationStatus, String sessionId, boolean wasLaunched) {
		this.status = status;
		this.metadata = metadata;
		this.applicationStatus = applicationStatus;
		this.sessionId = sessionId;
		this.wasLaunched = wasLaunched;
	}

	/** getStatus. */
	public Status a() {
		return status;
	}

	/** getApplicationMetadata. */
	public ApplicationMetadata b() {
		return metadata;
	}

	/** getApplicationStatus. */
	public String c() {
		return applicationStatus;
	}

	/** getSessionId. */
	public String d() {
		return sessionId;
	}

	/** getWasLaunched. */
	public boolean e() {
		return wasLaunched;
	}
}
