package com.brivira.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.google.android.gms.cast.CastDevice;

import stubs.vod.AdServer;

/** Playback, one test a job: see PlaybackBase. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends PlaybackBase {

    /** V10: the URL request, the player, the view report, and the resume position saved on close. */
    @Test
    public void playsTitleReportsViewAndSavesPosition() throws Exception {
        play(101);
        playing();
        advance(30000);
        until(() -> account.history.contains(101), "the view report");
        // Paused, then moved on 5 minutes: the close saves the new position.
        key(KeyEvent.KEYCODE_MEDIA_PAUSE);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        advance(1000);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        until(() -> account.positions.getOrDefault(101, 0) >= 330000, "the resume position");
        assertEquals(ViewIds.VG_Home, activity.currentScreen);
    }

    /** V11: the subtitle choice with its cues, a seek by swipe, keys (seek, play/pause, info, aspect, stop). */
    @Test
    public void keysAndSubtitles() throws Exception {
        play(101);
        playing();
        activity.findViewById(ViewIds.B_Player_SubTitles).performClick();
        AlertDialog languages = dialog();
        languages.getListView().performItemClick(null, 0, 0);
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> activity.subtitles != null, "the subtitle file");
        TextView cue = activity.findViewById(ViewIds.TV_SubTitles);
        activity.videoView.seekTo(1500);
        advance(300);
        assertEquals("The harbour lights come on.", cue.getText().toString());
        assertEquals(View.VISIBLE, cue.getVisibility());

        // A swipe to the right of six and a half steps (a step is a fiftieth of the width) seeks 6 minutes on.
        float step = ReflectionHelpers.<Integer>getField(activity, "screenWidth") / 50f;
        long t = android.os.SystemClock.uptimeMillis();
        for (float[] move : new float[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 3}, {MotionEvent.ACTION_MOVE, 6.5f}, {MotionEvent.ACTION_UP, 6.5f}}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, (int) move[0], 10 + move[1] * step, 100, 0));
        }
        advance(300);
        assertTrue(activity.videoView.getCurrentPosition() >= 360000);
        assertEquals(View.INVISIBLE, cue.getVisibility());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        advance(300);
        assertTrue(activity.videoView.getCurrentPosition() < 360000);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.videoView.isPaused());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(activity.videoView.isPlaying());
        key(KeyEvent.KEYCODE_INFO);
        assertTrue(activity.findViewById(ViewIds.RL_Player).isShown());
        key(KeyEvent.KEYCODE_C);
        assertEquals(1, activity.prefs.getInt("iVS_PlayerAspect", 0));
        key(KeyEvent.KEYCODE_MEDIA_STOP);
        until(() -> activity.currentScreen == ViewIds.VG_Home, "home");
    }

    /** V12: the wrapper's ad at its highest bitrate before the title, its reports, the click dialog. */
    @Test
    public void preRollAdPlaysAndReports() throws Exception {
        category("Movies");
        until(() -> activity.featuredItems.stream().anyMatch(item -> item.id == 106), "the Movies titles");
        play(106);
        until(() -> activity.adVideoView != null && activity.adVideoView.getVisibility() == View.VISIBLE, "the ad");
        assertEquals(MEDIA + "ads/spring_1200.mp4", activity.adVideoPath);
        surface(activity.adVideoView);
        until(() -> activity.adVideoView.isPlaying(), "the ad playing");
        activity.onSingleTapUp(null);
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.T_AdvertisementClick),
                ((ShadowDialog) Shadow.extract(dialog())).getTitle().toString());
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> activity.adVideoView.isPlaying(), "the ad again");
        for (int i = 0; i < 40 && !activity.videoView.isPlaying(); i++) {
            advance(1000);
            Thread.sleep(20);
        }
        until(() -> activity.adVideoView.getVisibility() != View.VISIBLE, "the end of the ads");
        playing();
        String customer = activity.getCustomerId();
        for (String event : new String[] {"impression", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
            until(() -> AdServer.start().hits().contains("/track/" + event + "?ad=spring&vod=106&customer=" + customer), event);
        }
        // The break holds one ad (the title's amount).
        assertEquals(1, AdServer.start().hits().stream().filter(("/track/impression?ad=spring&vod=106&customer=" + customer)::equals).count());
    }

    /** V13: the connection is lost while playing, the retry waits, and the title plays on once it is back. */
    @Test
    public void connectionLossWaitsAndRetries() throws Exception {
        play(101);
        playing();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        until(() -> activity.connectionLost, "the loss");
        assertFalse(activity.videoView.isPlaying());
        AlertDialog lost = dialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.T_ConnectionLost),
                ((ShadowDialog) Shadow.extract(lost)).getTitle().toString());
        lost.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(100);
        assertTrue(activity.connectionLost);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !activity.connectionLost && activity.videoView.isPlaying(), "playback again");
    }

    /**
     * V17: an owned title's download passes the space check (DownloadSizeTask against the media host)
     * and the network choice, asks which subtitle files to fetch, and is handed to DownloadManager into
     * the app's folder; its progress shows in the dialog, DownloadReceiver marks it complete, the
     * offline licence is tried on the file 15 s after the request, and Delete removes it.
     */
    @Test
    public void ownedTitleDownloadsAndDeletes() throws Exception {
        android.os.Environment.getDataDirectory().mkdirs();
        account.owned.add(102);
        VodStart.controller.pause().resume();
        until(() -> activity.purchasedIds.contains(102) && activity.offlineModeEnabled, "the purchase data");
        open(102);
        activity.vodDialog.findViewById(ViewIds.B_Vod_Purchase).performClick();
        until(() -> dialog() != null && dialog().getListView() != null && dialog().getListView().getCount() == 2, "the network choice");
        assertEquals("lFileSizeInMB = 2, lDiskFreeMBs = " + activity.getFreeSpaceMb(), ShadowToast.getTextOfLatestToast());
        AlertDialog networks = dialog();
        networks.getListView().performItemClick(null, 1, 1);
        networks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> dialog() != networks, "the subtitle choice");
        assertEquals(1, activity.downloadNetworkType);
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResourceIds.T_ChangeSubTitlesLanguage),
                ((ShadowDialog) Shadow.extract(dialog())).getTitle().toString());
        assertEquals(MEDIA + "video/102.wvm", activity.downloadUrl);
        assertEquals("102_video.wvm", activity.downloadFileName);
        // Robolectric numbers downloads from 0, a device from 1 (the app takes an id of 0 for a failure).
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.remove(manager.enqueue(new DownloadManager.Request(Uri.parse(MEDIA))));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> activity.prefs.getLong("102_DownloadId", 0) > 0, "the download request");
        long id = activity.prefs.getLong("102_DownloadId", 0);
        ShadowDownloadManager downloads = shadowOf(manager);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
        File video = new File(activity.getExternalFilesDir(null), activity.appName + "/102_video.wvm");
        assertEquals(Uri.fromFile(video), request.getDestination());
        assertEquals(Uri.parse(MEDIA + "video/102.wvm"), request.getUri());
        request.setTotalSize(2000000);
        request.setBytesSoFar(1000000);
        advance(3000);
        TextView progress = activity.vodDialog.findViewById(ViewIds.TV_Vod_PurchasePrice);
        assertEquals("50% " + activity.getString(StringResourceIds.M_Downloaded), progress.getText().toString());

        // DownloadManager writes the file and reports its end.
        java.nio.file.Files.write(video.toPath(), new byte[] {1});
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        advance(3000);
        assertEquals(100, activity.getDownloadPercentage(102));
        assertEquals(activity.getString(StringResourceIds.B_Vod_Delete), ((TextView) activity.vodDialog.findViewById(ViewIds.B_Vod_Purchase)).getText().toString());
        advance(10000);
        assertEquals(video.getPath(), ReflectionHelpers.getField(activity, "assetUri"));

        // After a restart Play opens the title's own file, and it plays on from storage.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(video.getPath())), new ShadowMediaPlayer.MediaInfo(600000, 100));
        activity = VodStart.launch(VodStart.intent(null));
        VodStart.servers().account(VodStart.device).owned.add(102);
        VodStart.controller.pause().resume();
        until(() -> activity.purchasedIds.contains(102) && activity.offlineModeEnabled, "the purchase data");
        play(102);
        playing();
        assertEquals(video.getPath(), uri());
        key(KeyEvent.KEYCODE_MEDIA_STOP);
        until(() -> activity.currentScreen == ViewIds.VG_Home, "home");
        open(102);

        activity.vodDialog.findViewById(ViewIds.B_Vod_Purchase).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !video.exists(), "the file deleted");
        assertEquals(0, downloads.getRequestCount());
        assertEquals(-1, activity.getDownloadPercentage(102));
    }

    /** V18: the Cast button connects to the stand-in device, which plays the title, pauses it and moves it on. */
    @Test
    public void castPlaysOnDevice() throws Exception {
        activity.findViewById(ViewIds.media_route_button).performClick();
        until(() -> activity.isCasting, "the Cast session");
        open(101);
        activity.vodDialog.findViewById(ViewIds.B_Vod_Play).performClick();
        until(() -> activity.castDialog.isShowing(), "the Cast panel");
        CastDevice device = CastDevice.b(android.support.v7.c.r.a(activity).selectedRoute().n());
        assertEquals(MEDIA + "video/101.mp4", device.loadedContentId());
        assertTrue(device.isPlaying());
        assertEquals("Harbour Lights", ((TextView) activity.castDialog.findViewById(ViewIds.TV_CastVodTitle)).getText().toString());
        activity.castDialog.findViewById(ViewIds.B_CastPause).performClick();
        until(() -> !device.isPlaying(), "the pause on the device");
        activity.castDialog.findViewById(ViewIds.B_CastPlay).performClick();
        until(device::isPlaying, "play on the device");
        // Forward seeks a minute on, and does nothing in the last minute of the title's 96.
        advance(1000);
        long played = device.position();
        View forward = activity.castDialog.findViewById(ViewIds.B_CastForward);
        forward.performClick();
        assertEquals(played + 60000, device.position());
        for (int i = 0; i < 100; i++) {
            forward.performClick();
        }
        assertTrue(device.position() >= 95 * 60000L && device.position() < 96 * 60000L);
    }

    /** V19: the DRM check at start asks DrmManagerClient for rights; without a DRM engine it reports no support. */
    @Test
    public void drmCheckReportsNoSupport() throws Exception {
        boolean shown = false;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown |= dialog instanceof AlertDialog && dialog.isShowing()
                    && RuntimeEnvironment.getApplication().getString(StringResourceIds.T_DRMNotSupported).equals(
                            String.valueOf(((ShadowDialog) Shadow.extract(dialog)).getTitle()));
        }
        assertTrue(shown);
        assertFalse(activity.prefs.getBoolean("DRMSupport", false));
    }

    /**
     * V23: the plugin's session starts with playback (the title has no language) and ends when the
     * player closes; the app's pause and resume leave the closed play's session ended. The player
     * screen is tracked.
     */
    @Test
    public void analyticsSessionFollowsPlayback() throws Exception {
        play(101);
        playing();
        String user = activity.sessionKey;
        until(() -> events(user).contains("start"), "the session start");
        List<String> screens = ReflectionHelpers.<com.google.android.gms.analytics.r>getField(activity, "analyticsTracker2").screenNames();
        assertEquals("PLAYER", screens.get(screens.size() - 1));
        // Play is tracked under the category that the title was opened from.
        assertTrue(ReflectionHelpers.<com.google.android.gms.analytics.r>getField(activity, "analyticsTracker2").sentHits().stream().anyMatch(hit ->
                "PLAY".equals(hit.get("action")) && "Harbour Lights".equals(hit.get("label")) && activity.getString(StringResourceIds.Featured).equals(hit.get("category"))));
        key(KeyEvent.KEYCODE_MEDIA_STOP);
        until(() -> events(user).contains("stop"), "the session stop");
        VodStart.controller.pause().resume();
        advance(1000);
        VodStart.controller.pause();
        Thread.sleep(1000);
        assertEquals(1, events(user).stream().filter("stop"::equals).count());
    }

    /** The events that the tracking stand-in holds for a user, by name. */
    static List<String> events(String user) {
        List<String> names = new ArrayList<>();
        try (InputStream in = new URL("http://api.tracking.example/events").openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                if (line.contains("&user=" + user + "&") || line.endsWith("&user=" + user)) {
                    names.add(line.substring(0, line.indexOf('?')));
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }
}
