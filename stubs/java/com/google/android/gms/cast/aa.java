/*
 * Stand-in for Google Cast's RemoteMediaPlayer (play-services-cast is not served on Maven Central),
 * under the name the app calls: com.google.android.gms.cast.aa. It drives the media of the stand-in
 * device (CastDevice) once its namespace is registered with Cast.CastApi (a.b).
 */
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.p;

public class aa {
	private static final String NAMESPACE = "cast/media";

	private aj statusListener;
	private am metadataListener;
	private CastDevice device;

	/** setOnStatusUpdatedListener. */
	public void a(aj listener) {
		statusListener = listener;
	}

	/** setOnMetadataUpdatedListener. */
	public void a(am listener) {
		metadataListener = listener;
	}

	/** getNamespace. */
	public String c() {
		return NAMESPACE;
	}

	/** The client's device when the media channel is open on it, or null. */
	private CastDevice channel(p client) {
		CastDevice candidate = a.device(client);
		if (candidate == null) return null;
		synchronized (candidate) {
			if (!candidate.messageNamespaces.contains(NAMESPACE)) return null;
		}
		device = candidate;
		return candidate;
	}

	private PendingResult<ai> result(boolean success) {
		return new PendingResult<ai>(new ai(new Status(success ? Status.SUCCESS : Status.NOT_CONNECTED)));
	}

	private void notifyListeners(final boolean metadataChanged) {
		final aj status = statusListener;
		final am metadata = metadataListener;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (status != null) status.a();
				if (metadataChanged && metadata != null) metadata.a();
			}
		});
	}

	/** requestStatus(client). */
	public PendingResult<ai> d(p client) {
		boolean open = channel(client) != null;
		if (open) notifyListeners(false);
		return result(open);
	}

	/** load(client, mediaInfo, autoplay). */
	public PendingResult<ai> a(p client, q mediaInfo, boolean autoplay) {
		CastDevice target = channel(client);
		if (target == null) return result(false);
		target.load(mediaInfo, autoplay);
		notifyListeners(true);
		return result(true);
	}

	/** The device whose media the call controls; throws when no media is loaded there. */
	private CastDevice media(p client) {
		CastDevice target = channel(client);
		if (target == null || target.media == null) throw new IllegalStateException("No media is loaded");
		return target;
	}

	/** play(client). */
	public void c(p client) {
		media(client).setPlaying(true);
		notifyListeners(false);
	}

	/** pause(client). */
	public void a(p client) {
		media(client).setPlaying(false);
		notifyListeners(false);
	}

	/** stop(client). */
	public void b(p client) {
		media(client).stopMedia();
		notifyListeners(false);
	}

	/** seek(client, position in ms). */
	public void a(p client, long position) {
		media(client).seek(position);
		notifyListeners(false);
	}

	/** getApproximateStreamPosition, in ms. */
	public long a() {
		return device == null ? 0 : device.position();
	}

	/** getStreamDuration, in ms: what the stand-in device knows of the loaded media's length. */
	public long b() {
		return device == null ? 0 : device.duration();
	}
}
