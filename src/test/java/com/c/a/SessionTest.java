package com.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valnora.concurrency.ConcurrencyChecker;
import com.valnora.concurrency.ConcurrencyConfig;
import com.video.plugin.manager.ConcurrencyManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubHosts;

/** The tests play the app's part: see Stage. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {Stage.PlatformVideoView.class, Stage.FieldMediaPlayer.class})
public class SessionTest {

    static final String MOVIE = "http://media.example/movie.mp4";
    static final String CDN_A = "http://cdn-a.example/movie.mp4";
    static final String CDN_B = "http://cdn-b.example/movie.mp4";

    @After
    public void stop() {
        Config.stopSession();
    }

    private static SessionOptions options(String user, String contentId) {
        return new SessionOptions(MOVIE, false, Map.of("content_id", contentId), user, "Movie");
    }

    private static void init(Stage stage, String account, boolean balance) {
        Config.init("vod", account, stage.activity.getApplicationContext(), null, balance, false);
    }

    /** A2: a session reports start, join time, pings and completion; the app's listeners still run. */
    @Test
    public void sessionReportsPlayback() throws Exception {
        Stage stage = new Stage(MOVIE);
        init(stage, "a2", false);
        Config.startSession(stage.view, options("a2", "1"));
        stage.play(MOVIE);
        Stage.until(() -> Stage.events("a2").containsAll(List.of("start", "joinTime", "ping")));
        stage.view.pause();
        Stage.until(() -> Stage.events("a2").contains("pause"));
        stage.view.start();
        Stage.until(() -> Stage.events("a2").contains("resume"));
        Stage.advance(Duration.ofMinutes(1));
        Stage.until(() -> Stage.events("a2").contains("complete"));
        assertEquals(1, stage.completions);
    }

    /** A3: stop reports the stop; restart tracks the same view again. */
    @Test
    public void sessionStopsAndRestarts() throws Exception {
        Stage stage = new Stage(MOVIE);
        init(stage, "a3", false);
        Config.startSession(stage.view, options("a3", "1"));
        stage.play(MOVIE);
        Stage.until(() -> Stage.events("a3").contains("start"));
        Config.stopSession();
        Stage.until(() -> Stage.events("a3").contains("stop"));
        Config.restartSession();
        Stage.until(() -> Collections.frequency(Stage.events("a3"), "start") == 2);
    }

    /** C1: the account's limit is two live sessions; a third one is refused and stops playing. */
    @Test
    public void sessionPastTheLimitStops() throws Exception {
        List<Stage> stages = List.of(new Stage(MOVIE), new Stage(MOVIE), new Stage(MOVIE));
        init(stages.get(0), "c1", false);
        List<Session> sessions = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String user = "c1-" + i;
            sessions.add(new Session(stages.get(i).view, options(user, "1"), Config.configuration()));
            sessions.get(i).start();
            stages.get(i).play(MOVIE);
            Stage.until(() -> Stage.events(user).contains(user.equals("c1-2") ? "stop" : "start"));
        }
        assertFalse(stages.get(2).view.isPlaying());
        assertTrue(stages.get(0).view.isPlaying() && stages.get(1).view.isPlaying());
        sessions.forEach(Session::stop);
    }

    /** Only the answer 1 refuses: 0, any other answer and none allow. */
    @Test
    public void concurrencyAnswers() throws Exception {
        List<String> answered = Collections.synchronizedList(new ArrayList<>());
        int[] refusals = {0};
        ConcurrencyManager.getInstance().setExceeded(false);
        for (String answer : List.of("0", "2", "", "1")) {
            StubHosts.serve("concurrency.example", exchange -> {
                StubHosts.reply(exchange, 200, answer);
                answered.add(answer);
            });
            ConcurrencyChecker checker = new ConcurrencyChecker(
                    new ConcurrencyConfig("rules", 1, "rules", () -> refusals[0]++));
            checker.start();
            Stage.until(() -> answered.contains(answer));
            checker.stop();
        }
        Stage.until(() -> refusals[0] > 0);
        assertEquals(1, refusals[0]);
        assertTrue(ConcurrencyManager.getInstance().isExceeded());
    }

    /**
     * C2: the balancer switches the view to its first alternative, where it plays on from its
     * position; on each player error the next one plays, the original last; once they are all used,
     * errors reach the app again.
     */
    @Test
    public void balancerSwitchesUntilExhausted() throws Exception {
        Stage stage = new Stage(MOVIE, CDN_A, CDN_B);
        init(stage, "c2x", true);
        Config.startSession(stage.view, options("c2x", "1"));
        stage.play(MOVIE);
        stage.view.seekTo(20000);
        Stage.until(() -> stage.uri().equals(CDN_A) && stage.view.isPlaying());
        assertTrue(stage.view.getCurrentPosition() >= 20000);
        for (String next : List.of(CDN_B, MOVIE)) {
            stage.mediaPlayer().invokeErrorListener(1, 0);
            Stage.until(() -> stage.uri().equals(next) && stage.mediaPlayer().isPrepared());
        }
        assertEquals(0, stage.errors);
        Stage.until(() -> {
            stage.mediaPlayer().invokeErrorListener(1, 0);
            return stage.errors > 0;
        });
        assertEquals(MOVIE, stage.uri());
    }

    /**
     * T1: the position is reported while playing, and the next session of the content resumes
     * there (and goes on from there on the balancer's alternative).
     */
    @Test
    public void playTimeIsReportedAndResumed() throws Exception {
        Stage stage = new Stage(MOVIE, CDN_A);
        init(stage, "t1", true);
        Config.startSession(stage.view, options("t1", "7"));
        stage.play(MOVIE);
        Stage.advance(Duration.ofSeconds(30));
        Stage.until(() -> Integer.parseInt(
                Stage.get("http://api.tracking.example/resume?userId=t1&contentId=7")) >= 30000);
        Config.stopSession();
        Stage next = new Stage(MOVIE, CDN_A);
        Config.startSession(next.view, options("t1", "7"));
        next.play(MOVIE);
        Stage.until(() -> next.uri().equals(CDN_A) && next.view.isPlaying());
        Stage.until(() -> next.view.getCurrentPosition() >= 30000);
    }
}
