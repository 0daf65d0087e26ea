/*
 * Stand-in for Google Cast's Cast (play-services-cast is not served on Maven Central), under the
 * name the app calls: com.google.android.gms.cast.a; a.a is Cast.API and a.b is Cast.CastApi.
 * The calls act on the stand-in device (CastDevice) of the client's Cast options.
 */
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.p;

import java.io.IOException;

public final class a {
	/** Cast.API: what GoogleApiClient.Builder (common.api.q) adds with the Cast options. */
	public static final a a = new a();

	private a() {
	}

	/** The device of a connected client, or null. */
	static CastDevice device(p client) {
		return client != null && client.d() && client.castOptions() != null ? client.castOptions().device : null;
	}

	/** Tells the client's Cast.Listener (k) that the receiver application's status changed. */
	static void statusChanged(p client) {
		final k listener = client.castOptions().listener;
		if (listener == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a();
			}
		});
	}

	/** Cast.CastApi. */
	public static final class b {
		private b() {
		}

		/** launchApplication(client, applicationId, relaunchIfRunning). */
		public static PendingResult<c> a(p client, String applicationId, boolean relaunchIfRunning) {
			CastDevice device = device(client);
			if (device == null) return new PendingResult<c>(new c(new Status(Status.NOT_CONNECTED), null, null, null, false));
			boolean launched = device.launch(applicationId, relaunchIfRunning);
			statusChanged(client);
			return new PendingResult<c>(new c(new Status(Status.SUCCESS), new ApplicationMetadata(applicationId),
					device.applicationStatus(), device.sessionId, launched));
		}

		/** stopApplication(client, sessionId). */
		public static void a(p client, String sessionId) {
			CastDevice device = device(client);
			if (device == null) return;
			device.stopApplication(sessionId);
			statusChanged(client);
		}

		/** setMessageReceivedCallbacks(client, namespace, callbacks): opens the media channel. */
		public static void a(p client, String namespace, aa callbacks) throws IOException {
			CastDevice device = device(client);
			if (device == null || device.sessionId == null) throw new IOException("No receiver application runs");
			synchronized (device) {
				device.messageNamespaces.add(namespace);
			}
		}

		/** removeMessageReceivedCallbacks(client, namespace). */
		public static void b(p client, String namespace) throws IOException {
			CastDevice device = device(client);
			if (device == null) throw new IOException("Not connected");
			synchronized (device) {
				device.messageNamespaces.remove(namespace);
			}
		}

		/** getApplicationStatus(client). */
		public static String b(p client) {
			CastDevice device = device(client);
			return device == null ? "" : device.applicationStatus();
		}

		/** getVolume(client): the stand-in device always plays at full volume. */
		public static double a(p client) {
			return device(client) == null ? 0 : 1.0;
		}
	}
}
