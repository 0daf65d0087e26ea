package com.melrerel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.melrerel.asyncs.Setup;
import com.melrerel.asyncs.initAsync;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.MelrerelServer;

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
