package com.brivira.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.vod.AdServer;

/** The rules that playback rests on: see PlaybackBase for the stage. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest extends PlaybackBase {

    static String title(AlertDialog dialog) {
        return String.valueOf(((ShadowDialog) Shadow.extract(dialog)).getTitle());
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * VAST: a wrapper is followed to its inline ad, whose data replaces the wrapper's; of the media
     * files the highest bitrate wins whatever its place; the vod id and customer id fill the tracking
     * URLs' placeholders.
     */
    @Test
    public void vastFollowsWrapperTakesHighestBitrateAndFillsPlaceholders() throws Exception {
        open(101);
        activity.parseVastAdTag(AdServer.tag("network"));
        String customer = activity.getCustomerId();
        assertEquals(MEDIA + "ads/spring_1200.mp4", activity.adVideoPath);
        assertEquals("[http://ads.vod.example/track/impression?ad=spring&vod=101&customer=" + customer + "]",
                activity.impressionUrls.toString());
        assertEquals("http://ads.vod.example/track/midpoint?ad=spring&vod=101&customer=" + customer, activity.adTrackingUrls[1]);
        assertEquals("http://ads.vod.example/track/complete?ad=spring&vod=101&customer=" + customer, activity.adTrackingUrls[3]);
        assertEquals("[http://ads.vod.example/track/error?ad=spring&vod=101&customer=" + customer + "]", activity.errorUrls.toString());
        assertEquals("http://ads.vod.example/click/spring", activity.adClickUrl);
    }

    /**
     * A saved position asks whether to resume: resume plays from there (also once the plugin's
     * balancer has moved the view to its first CDN), restart from the start.
     */
    @Test
    public void resumeOrRestart() throws Exception {
        account.positions.put(101, 120000);
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            open(101);
            AlertDialog previous = dialog();
            activity.vodDialog.findViewById(ViewIds.B_Vod_Play).performClick();
            until(() -> dialog() != previous && dialog().isShowing(), "the question");
            assertEquals(string(StringResourceIds.T_ResumeOrRestart),
                    String.valueOf(((ShadowAlertDialog) Shadow.extract(dialog())).getMessage()));
            dialog().getButton(button).performClick();
            until(() -> activity.videoView != null, "the player");
            surface(activity.videoView);
            playing();
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, activity.videoView.getCurrentPosition() >= 120000);
            key(KeyEvent.KEYCODE_MEDIA_STOP);
            until(() -> activity.currentScreen == ViewIds.VG_Home, "home");
        }
    }

    /**
     * A title that is not owned plays its grace preview, which stops at the grace time and offers the
     * title; paid with a credit, it goes on from where the preview stopped.
     */
    @Test
    public void gracePreviewStopsAtGraceTime() throws Exception {
        assertTrue(creditAfterPreview(null) >= 120000);
    }

    /** After a preview, a position that another device of the account saved is not taken up: the title starts at 0. */
    @Test
    public void afterAPreviewAPositionFromAnotherDeviceRestarts() throws Exception {
        assertTrue(creditAfterPreview("another-device") < 60000);
    }

    /** Plays the preview of 102 to its grace time, pays with a credit and returns where the title plays on from. */
    private int creditAfterPreview(String otherDevice) throws Exception {
        for (String host : new String[] {MEDIA, "http://cdn-a.example/", "http://cdn-b.example/"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(host + "video/102.mp4")),
                    new ShadowMediaPlayer.MediaInfo(600000, 100));
        }
        account.credits = 1;
        play(102);
        playing();
        assertEquals(120, activity.playbackInfo.graceTime);
        advance(100000);
        assertEquals(ViewIds.VG_Vod_Play, activity.currentScreen);
        for (int i = 0; i < 40 && activity.currentScreen == ViewIds.VG_Vod_Play; i++) {
            advance(1000);
        }
        until(() -> activity.currentScreen == ViewIds.VG_Home, "the end of the preview");
        until(() -> dialog() != null && dialog().isShowing() && string(StringResourceIds.T_Grace).equals(title(dialog())), "the grace offer");
        until(() -> account.positions.getOrDefault(102, 0) >= 120000, "the preview's position saved");
        if (otherDevice != null) {
            account.positionDevices.put(102, otherDevice);
        }
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> activity.currentScreen == ViewIds.VG_Vod_Play && account.rentals.containsKey(102), "the paid title");
        surface(activity.videoView);
        playing();
        return activity.videoView.getCurrentPosition();
    }

    /**
     * Quality: with low quality chosen in the settings the LQ stream plays without the HQ ticker; in
     * automatic mode a measured bandwidth under the channel's threshold offers the LQ stream.
     */
    @Test
    public void qualityFollowsSettingAndBandwidth() throws Exception {
        activity.connectionState = 1;
        activity.videoResume = 2;
        play(101);
        playing();
        assertEquals(MEDIA + "video/101-lq.mp4", activity.videoUrl);
        assertEquals(View.INVISIBLE, activity.findViewById(ViewIds.TV_Ticker_HQ).getVisibility());
        key(KeyEvent.KEYCODE_MEDIA_STOP);
        until(() -> activity.currentScreen == ViewIds.VG_Home, "home");

        activity.connectionState = 0;
        play(101);
        playing();
        assertEquals(MEDIA + "video/101.mp4", activity.videoUrl);
        activity.currentBandwidth = activity.bandwidthThreshold / 2f;
        activity.onBandwidthChanged();
        assertEquals(string(StringResourceIds.T_ConnectionChanged), title(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> activity.videoUrl.endsWith("101-lq.mp4"), "the switch");
        assertNotEquals(View.VISIBLE, activity.findViewById(ViewIds.TV_Ticker_HQ).getVisibility());
    }

    /**
     * Mid-roll: ten seconds before each ad frequency point the next ad is fetched, a countdown of
     * five seconds runs over the title, and the ad plays.
     */
    @Test
    public void midRollCountsDownThenPlays() throws Exception {
        category("Movies");
        until(() -> activity.featuredItems.stream().anyMatch(item -> item.id == 106), "the Movies titles");
        play(106);
        until(() -> activity.adVideoView != null && activity.adVideoView.getVisibility() == View.VISIBLE, "the pre-roll");
        surface(activity.adVideoView);
        for (int i = 0; i < 40 && activity.adVideoView.getVisibility() == View.VISIBLE; i++) {
            advance(1000);
            Thread.sleep(20);
        }
        until(() -> activity.adVideoView.getVisibility() != View.VISIBLE, "the end of the pre-roll");
        playing();
        TextView info = activity.findViewById(ViewIds.TV_AdInfo);
        String countdown = string(StringResourceIds.M_Advertisement) + " " + string(StringResourceIds.M_AdvertisementTimer) + " ";
        for (int i = 0; i < 400 && activity.adSecondsLeft != 5; i++) {
            advance(1000);
        }
        assertTrue(activity.videoView.getCurrentPosition() >= 290000);
        until(() -> activity.progressHandler.hasCallbacks(activity.progressRunnable), "the next ad");
        for (int i = 0; i < 200 && !info.getText().toString().startsWith(countdown); i++) {
            advance(100);
        }
        assertEquals(countdown + "5 " + string(StringResourceIds.Secs), info.getText().toString());
        assertEquals(View.INVISIBLE, activity.adVideoView.getVisibility());
        advance(3500);
        assertEquals(View.INVISIBLE, activity.adVideoView.getVisibility());
        for (int i = 0; i < 20 && activity.adVideoView.getVisibility() != View.VISIBLE; i++) {
            advance(100);
        }
        assertEquals(View.VISIBLE, activity.adVideoView.getVisibility());
    }
}
