package com.brivira.vod;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import com.c.a.Stage;

import stubs.plugin.PluginServers;
import stubs.vod.VodBackend;

/**
 * What the playback tests share: the app starts against the stand-ins, a title opens from the grid
 * and its play button is clicked. The videos are ShadowMediaPlayer data sources of ten minutes, on
 * the media host and on the CDNs that the plugin's balancer offers; the VideoView runs its own code
 * (the plugin's Stage shadows), and the surface that a device makes for a shown video view is made
 * here.
 */
@Config(shadows = {Stage.PlatformVideoView.class, Stage.FieldMediaPlayer.class})
abstract class PlaybackBase {

    static final String MEDIA = "http://www.media-host.example/";

    VodActivity activity;
    VodBackend.Account account;

    @Before
    public void start() throws Exception {
        // The titles also play from the CDNs that the plugin's balancer offers.
        for (String host : new String[] {MEDIA, "http://cdn-a.example/", "http://cdn-b.example/"}) {
            for (String name : new String[] {"video/101.mp4", "video/101-lq.mp4", "video/106.mp4", "ads/spring_1200.mp4"}) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(host + name)),
                        new ShadowMediaPlayer.MediaInfo(name.startsWith("ads") ? 15000 : 600000, 100));
            }
        }
        PluginServers.start();
        VodBackend backend = VodStart.servers();
        activity = VodStart.launch(VodStart.intent(null));
        account = backend.account(VodStart.device);
    }

    static void until(BooleanSupplier condition, String what) throws InterruptedException {
        VodStart.until(condition, what);
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** What a device does once a video view is on screen: its surface is made. */
    static void surface(View videoView) {
        ShadowSurfaceView surface = Shadow.extract(videoView);
        for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getFakeSurfaceHolder());
        }
    }

    /** Shows the titles of a top category in the grid. */
    void category(String name) throws InterruptedException {
        for (int i = 0; i < activity.primaryItems.size(); i++) {
            if (name.equals(activity.primaryItems.get(i).name)) {
                ExpandableListView list = activity.categoryList;
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
                list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
            }
        }
    }

    /** Opens a title of the grid in its dialog. */
    void open(int vodId) throws InterruptedException {
        AdapterView<?> grid = activity.findViewById(ViewIds.GV_Vods);
        for (int i = 0; i < activity.featuredItems.size(); i++) {
            if (activity.featuredItems.get(i).id == vodId) {
                grid.performItemClick(null, i, i);
            }
        }
        until(() -> activity.vodDialog.isShowing() && activity.vodInfo != null && activity.vodInfo.id == vodId, "the title's dialog");
    }

    /** Opens a title and clicks play; returns once the player screen is up. */
    void play(int vodId) throws InterruptedException {
        open(vodId);
        activity.vodDialog.findViewById(ViewIds.B_Vod_Play).performClick();
        until(() -> activity.currentScreen == ViewIds.VG_Vod_Play && activity.videoView != null, "the player");
        surface(activity.videoView);
    }

    /**
     * Waits until the title plays on. The plugin's balancer (on in the app's init) switches the view
     * to its first CDN once it plays, and it plays on there.
     */
    void playing() throws InterruptedException {
        until(() -> balanced() && activity.videoView.isPlaying(), "playback");
    }

    /** Whether the balancer of the plugin's session has answered (its first switch is done). */
    static boolean balanced() {
        Object session = ReflectionHelpers.getStaticField(com.c.a.Config.class, "session");
        return session != null && ReflectionHelpers.<com.valnora.balancer.Balancer>getField(session, "balancer").isResponded();
    }

    /** What the video view plays. */
    String uri() {
        return String.valueOf(ReflectionHelpers.<Object>getField(activity.videoView, "mUri"));
    }

    void key(int keyCode) {
        activity.videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

}
