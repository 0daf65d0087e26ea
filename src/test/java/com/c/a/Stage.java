package com.c.a;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.plugin.PluginServers;

/**
 * Plays the app's part: a VideoView in an Activity that plays a ShadowMediaPlayer data source (one
 * minute long), with the app's own completion and error listeners.
 *
 * Robolectric's ShadowVideoView and ShadowMediaPlayer keep listeners in shadow fields, so the
 * proxies, which read the players' own listener fields, would lose the listeners they wrap. Under
 * these two shadows the VideoView runs its own code and the MediaPlayer keeps each listener in its
 * own field too, as on a device.
 */
public class Stage {

    @Implements(VideoView.class)
    public static class PlatformVideoView extends ShadowSurfaceView {
    }

    @Implements(MediaPlayer.class)
    public static class FieldMediaPlayer extends ShadowMediaPlayer {
        @RealObject
        MediaPlayer real;

        @Implementation
        protected void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
            super.setOnPreparedListener(listener);
            ReflectionHelpers.setField(real, "mOnPreparedListener", listener);
        }

        @Implementation
        protected void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
            super.setOnInfoListener(listener);
            ReflectionHelpers.setField(real, "mOnInfoListener", listener);
        }

        @Implementation
        protected void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
            super.setOnCompletionListener(listener);
            ReflectionHelpers.setField(real, "mOnCompletionListener", listener);
        }

        @Implementation
        protected void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
            super.setOnErrorListener(listener);
            ReflectionHelpers.setField(real, "mOnErrorListener", listener);
        }
    }

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final VideoView view = new VideoView(activity);
    int completions;
    int errors;

    Stage(String... urls) {
        PluginServers.start();
        for (String url : urls) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url)),
                    new ShadowMediaPlayer.MediaInfo(60000, 100));
        }
        activity.setContentView(view);
        view.setOnCompletionListener(mp -> completions++);
        view.setOnErrorListener((mp, what, extra) -> ++errors > 0);
    }

    void play(String url) {
        view.setVideoURI(Uri.parse(url));
        ShadowSurfaceView surface = Shadow.extract(view);
        for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getFakeSurfaceHolder());
        }
        view.start();
    }

    ShadowMediaPlayer mediaPlayer() {
        return Shadow.extract(ReflectionHelpers.getField(view, "mMediaPlayer"));
    }

    String uri() {
        Object uri = ReflectionHelpers.getField(view, "mUri");
        return String.valueOf(uri);
    }

    /** Lets the main looper and the plugin's threads run until the condition holds (20 s at most). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    /** Plays on for the given time. */
    static void advance(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The events that the tracking stand-in holds for the user, by name. */
    static List<String> events(String user) {
        List<String> names = new ArrayList<>();
        for (String line : get("http://api.tracking.example/events").split("\n")) {
            if (line.contains("&user=" + user + "&") || line.endsWith("&user=" + user)) {
                names.add(line.substring(0, line.indexOf('?')));
            }
        }
        return names;
    }
}
