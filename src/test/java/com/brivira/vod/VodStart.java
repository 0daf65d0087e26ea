package com.brivira.vod;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import stubs.MelrerelServer;
import stubs.billing.BillingServer;
import stubs.vod.VodBackend;

/**
 * The host's part in starting the app under Robolectric, for the start class and the tests: the
 * stand-in servers, the device's Android id, the launcher's intent (or a deep link's), the splash
 * video played to its end, the main looper run until the home screen is up, and what the screen
 * shows.
 */
final class VodStart {

    private static final AtomicInteger DEVICES = new AtomicInteger();
    private static VodBackend backend;
    /** The device (its Android id, the client id that the backend gives it) and activity of the last launch. */
    static String device;
    static ActivityController<VodActivity> controller;

    private VodStart() {
    }

    /** Starts the VOD backend, the billing service (unpaid, selling the catalogue) and the push service (with the app's SDK key) once. */
    static synchronized VodBackend servers() throws Exception {
        if (backend == null) {
            backend = VodBackend.start();
            backend.sell(BillingServer.serve());
            MelrerelServer.start().createApp(
                    RuntimeEnvironment.getApplication().getString(StringResourceIds.App_MelrerelSDKKey), "123456789012");
        }
        return backend;
    }

    /** The launcher's intent, or with a URI the view intent of a deep link. */
    static Intent intent(String uri) {
        Intent intent = uri == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), VodActivity.class));
    }

    /** Launches VodActivity on a new device (its own Android id) and runs until the home screen is up. */
    static VodActivity launch(Intent intent) throws Exception {
        servers();
        device = "device-" + DEVICES.incrementAndGet();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        for (int raw : new int[] {RawIds.splash_port, RawIds.splash_port_320, RawIds.splash_land}) {
            Uri splash = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + raw);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), splash),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        controller = Robolectric.buildActivity(VodActivity.class, intent).setup();
        VodActivity activity = controller.get();
        // The splash video plays for three seconds and ends: under Robolectric's VideoView shadow its
        // completion is called; where a test lets the VideoView run its own code, the surface is made
        // and the MediaPlayer shadow plays the clip.
        VideoView splash = activity.findViewById(ViewIds.VV_Splash);
        Object shadow = splash == null ? null : Shadow.extract(splash);
        if (shadow instanceof ShadowSurfaceView && !(shadow instanceof ShadowVideoView)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadow).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        idle(3000);
        if (shadow instanceof ShadowVideoView && ((ShadowVideoView) shadow).getOnCompletionListener() != null) {
            ((ShadowVideoView) shadow).getOnCompletionListener().onCompletion(null);
        }
        until(() -> activity.currentScreen == ViewIds.VG_Home && activity.initDone, "the home screen");
        return activity;
    }

    /** Runs the main looper, and lets the app's tasks and the servers work, until the condition holds. */
    static void until(BooleanSupplier condition, String what) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            idle(10);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for the given time of its clock. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each visible view that has an id or a text: its id name (else its class), and its text. */
    static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        print(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("-- dialog --\n");
                print(dialog.getWindow().getDecorView(), out);
            }
        }
        return out.toString();
    }

    private static void print(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        boolean named = view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f;
        if (named || view instanceof TextView && ((TextView) view).length() > 0) {
            out.append(named ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName());
            if (view instanceof TextView) {
                out.append(": ").append(((TextView) view).getText());
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
