package com.melrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.melrerel.asyncs.Setup;
import com.melrerel.asyncs.initAsync;
import com.melrerel.gcm.PlayIntentService;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.MelrerelServer;
import stubs.PushTransport;

/**
 * Plays the host app against the stand-in server: a fresh app on the server and a fresh device per
 * test, and the SDK's process-wide state set back as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MelrerelTestBase {

	static final String SDK_KEY = "sdk-key";
	static final String SENDER_ID = "123456789012";
	private static final AtomicInteger DEVICES = new AtomicInteger();

	final Context context = RuntimeEnvironment.getApplication();
	final AtomicInteger registrations = new AtomicInteger();
	final AtomicInteger updates = new AtomicInteger();
	final MelrerelObserver observer = new MelrerelObserver() {
		@Override
		public void onRegistrationCompleted() {
			registrations.incrementAndGet();
		}

		@Override
		public void onMessagesUpdateCompleted() {
			updates.incrementAndGet();
		}
	};
	private final TimeZone zone = TimeZone.getDefault();
	MelrerelServer server;
	MelrerelServer.App app;
	String deviceId;

	@Before
	public void newDevice() throws Exception {
		server = MelrerelServer.start();
		app = server.createApp(SDK_KEY, SENDER_ID);
		deviceId = "device-" + DEVICES.incrementAndGet();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
		MelrerelManager.mContext = context;
		MelrerelManager.activityCounter = 0;
		MelrerelManager.mReady = false;
		MelrerelManager.getAdditionalRegistrationFields().clear();
		MelrerelManager.isAirVersion = false;
		MelrerelManager.setCustomPushBuilder(null);
		MelrerelManager.setBigPictureStyle(null);
		MelrerelManager.setBigTextStyle(null);
		MelrerelManager.setSmallIconResourceId(-1);
		MelrerelManager.setCustomActionObserver(null);
		// The launcher icon a device gives the app: Robolectric's package manager has none.
		shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(),
				context.getDrawable(MelrerelManager.getResourceId("icon")));
	}

	@After
	public void closeDatabase() throws Exception {
		TimeZone.setDefault(zone);
		Field helper = MelrerelManager.class.getDeclaredField("databaseHelper");
		helper.setAccessible(true);
		if (helper.get(null) != null) {
			OpenHelperManager.releaseHelper();
			helper.set(null, null);
		}
	}

	/** What VodActivity does in onCreate. */
	void startInit() {
		String pkg = context.getPackageName();
		new initAsync(context, SDK_KEY, "sdk-secret", pkg + ".MainActivity", true, pkg + ".MainActivity", observer)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		MelrerelManager.setDebug(false);
	}

	/** startInit, then waits for the observer's registration call. */
	void init() {
		startInit();
		await(() -> registrations.get() == 1);
		awaitSetup();
	}

	/** Until the registration task has run to its end (its status is set on the main looper). */
	static void awaitSetup() {
		await(() -> Setup.getInstance().getStatus() != AsyncTask.Status.RUNNING);
	}

	public static Bundle push(String id, String alert) {
		Bundle data = new Bundle();
		data.putString("p", id);
		data.putString("collapse_key", id);
		data.putString("alert", alert);
		return data;
	}

	/** Delivers data through the transport and the manifest's receiver to PlayIntentService. */
	public static Notification deliverToPlay(Bundle data, int id) {
		deliverToPlay(data);
		return shown(id);
	}

	static void deliverToPlay(Bundle data) {
		PushTransport.deliver(RuntimeEnvironment.getApplication(), data);
		runStartedService(PlayIntentService.class);
	}

	/** Runs the service that the manifest's receiver started for the transport's intent: one of this class. */
	static void runStartedService(Class<? extends IntentService> service) {
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(service.getName(), started.getComponent().getClassName());
		Robolectric.buildIntentService(service, started).create().handleIntent();
	}

	/** The next activity that the app was asked to start, or null. */
	Intent started() {
		return shadowOf((Application) context).getNextStartedActivity();
	}

	static Notification shown(int id) {
		Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		assertNotNull(notification);
		return notification;
	}

	/** A time zone of the SDK's US list where it is not yet 20:00 (before20), or where it is. */
	static TimeZone usZone(boolean before20) {
		for (String id : new String[] { "US/Samoa", "Pacific/Honolulu", "America/Anchorage", "America/Los_Angeles", "America/Denver",
				"America/Chicago", "America/New_York", "America/Thule", "UTC", "Etc/GMT-3", "Etc/GMT-4", "Etc/GMT-5", "Etc/GMT-6",
				"Etc/GMT-7", "Etc/GMT-8", "Etc/GMT-9", "Etc/GMT-10" }) {
			TimeZone zone = TimeZone.getTimeZone(id);
			if (Calendar.getInstance(zone).get(Calendar.HOUR_OF_DAY) < 20 == before20) {
				return zone;
			}
		}
		throw new AssertionError("no such zone now");
	}

	MelrerelServer.Device device() {
		return app.device(deviceId);
	}

	/** Runs the main looper until condition holds. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
