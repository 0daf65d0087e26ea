/*
 * Stand-in for a Google Cast receiver device (Google Play services' CastDevice; play-services-cast
 * is not served on Maven Central). There is no device and no Cast protocol: each CastDevice keeps
 * the state a receiver would have (the running application and session, the loaded media and
 * whether it plays, its position), so that the app's Cast code can run. The stand-in MediaRouter
 * (android.support.v7.c.r) offers one such device as a route.
 */
package com.google.android.gms.cast;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CastDevice {
	private static final String EXTRA_DEVICE_ID = "castDeviceId";
	private static final Map<String, CastDevice> devices = new HashMap<String, CastDevice>();
	private static int sessionCount;

	final String id;
	final String friendlyName;
	String runningAppId;
	String sessionId;
	final Set<String> messageNamespaces = new HashSet<String>();
	q media;
	boolean playing;
	long positionMillis;
	long positionSetAt;

	/** Stand-in only: a device that routes hand on through their extras (putInto). */
	public CastDevice(String id, String friendlyName) {
		this.id = id;
		this.friendlyName = friendlyName;
		synchronized (devices) {
			devices.put(id, this);
		}
	}

	/** getFromBundle: the device of a route's extras, or null. */
	public static CastDevice b(Bundle extras) {
		if (extras == null) return null;
		synchronized (devices) {
			return devices.get(extras.getString(EXTRA_DEVICE_ID));
		}
	}

	/** Stand-in only: names this device in a route's extras, for b(Bundle). */
	public void putInto(Bundle extras) {
		extras.putString(EXTRA_DEVICE_ID, id);
	}

	/** Stand-in only: the address of the media loaded on the device, or null. */
	public synchronized String loadedContentId() {
		return media == null ? null : media.contentId;
	}

	/** Stand-in only: whether the loaded media plays. */
	public synchronized boolean isPlaying() {
		return media != null && playing;
	}

	/** Starts the receiver application, or joins it when it already runs; true when it was started. */
	synchronized boolean launch(String appId, boolean relaunchIfRunning) {
		if (appId.equals(runningAppId) && !relaunchIfRunning) return false;
		runningAppId = appId;
		sessionId = id + "-session-" + (++sessionCount);
		messageNamespaces.clear();
		media = null;
		playing = false;
		return true;
	}

	synchronized void stopApplication(String session) {
		if (session != null && session.equals(sessionId)) {
			runningAppId = null;
			sessionId = null;
			messageNamespaces.clear();
			media = null;
			playing = false;
		}
	}

	synchronized String applicationStatus() {
		return runningAppId == null ? "" : media == null ? "Ready" : playing ? "Playing" : "Paused";
	}

	synchronized void load(q mediaInfo, boolean autoplay) {
		media = mediaInfo;
		positionMillis = 0;
		positionSetAt = SystemClock.elapsedRealtime();
		playing = autoplay;
	}

	synchronized void setPlaying(boolean play) {
		positionMillis = position();
		positionSetAt = SystemClock.elapsedRealtime();
		playing = play;
	}

	synchronized void stopMedia() {
		media = null;
		playing = false;
		positionMillis = 0;
	}

	synchronized void seek(long millis) {
		positionMillis = millis;
		positionSetAt = SystemClock.elapsedRealtime();
	}

	/** Stand-in only, public for tests: the played time, the last set position plus the time played since. */
	public synchronized long position() {
		if (media == null) return 0;
		return playing ? positionMillis + SystemClock.elapsedRealtime() - positionSetAt : positionMillis;
	}

	/** The loaded media's duration in ms, from the "length" (minutes) that its metadata carries; 0 without media. */
	synchronized long duration() {
		return media == null ? 0 : Long.parseLong(media.metadata.values.get("length")) * 60000L;
	}
}
