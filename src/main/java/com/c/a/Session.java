package com.c.a;

import android.widget.VideoView;

import com.c.a.c.http.PostTask;
import com.c.a.util.DeviceInfo;
import com.c.a.util.JsonUtils;
import com.c.a.videoview.BufferingListener;
import com.c.a.videoview.ErrorListener;
import com.c.a.videoview.PausedListener;
import com.c.a.videoview.PercentListener;
import com.c.a.videoview.PingListener;
import com.c.a.videoview.PositionListener;
import com.c.a.videoview.ResumeListener;
import com.c.a.videoview.StartListener;
import com.c.a.videoview.StreamerProxy;
import com.evtelin.plugin.playtime.PlayTimeReporter;
import com.evtelin.plugin.playtime.Settings2;
import com.evtelin.plugin.playtime.ValueListener;
import com.valnora.balancer.Balancer;
import com.valnora.balancer.BalancerConfig;
import com.valnora.concurrency.ConcurrencyCallback;
import com.valnora.concurrency.ConcurrencyChecker;
import com.valnora.concurrency.ConcurrencyConfig;
import com.video.plugin.manager.ConcurrencyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * One tracked playback: wraps the view through the proxies, posts their events to the tracking
 * host of the configuration, and runs the concurrency checker, the play-time reporter and the
 * balancer as the configuration and the init flags ask.
 *
 * Event codes reach the listeners as EventDispatcher routes them: 100 (error) the percent
 * listener, 200 (ping) the error listener, 500 (completion) the ping listener.
 */
class Session implements PlayerCallback, ConcurrencyCallback, ValueListener, StartListener,
    PositionListener, PausedListener, ResumeListener, BufferingListener, PercentListener,
    ErrorListener, PingListener {

  private final String code = Long.toString(JsonUtils.randomLong());
  final VideoView view;
  private final SessionOptions options;
  private final Map<String, Object> config;
  private volatile String url;
  private volatile boolean tracking = false;
  private volatile boolean balancing = false;

  private StreamerProxy proxy;
  private Balancer balancer;
  private ConcurrencyChecker checker;
  private PlayTimeReporter reporter;

  Session(VideoView view, SessionOptions options, Map<String, Object> config) {
    this.view = view;
    this.options = options;
    this.config = config;
    this.url = options.url;
  }

  /**
   * Starts tracking; on a stopped session it starts again on the same proxy.
   */
  void start() {
    // A new session is checked afresh; a refusal stops later balancer switches.
    ConcurrencyManager.getInstance().setExceeded(false);
    tracking = true;
    if (proxy == null) {
      proxy = StreamerProxy.create(view, this);
      proxy.setStartListener(this);
      proxy.setPositionListener(this);
      proxy.setPausedListener(this);
      proxy.setResumeListener(this);
      proxy.setBufferingListener(this);
      proxy.setPercentListener(this);
      proxy.setErrorListener(this);
      proxy.setPingListener(this);
    } else {
      proxy.startMonitoring();
    }
    if (config.get("concurrencyCode") != null) {
      checker = new ConcurrencyChecker(new ConcurrencyConfig((String) config.get("concurrencyCode"),
          (int) number("concurrencyMaxCount"), Config.accountCode, this));
      checker.start();
    }
    if (Boolean.TRUE.equals(config.get("playTime"))) {
      reporter = new PlayTimeReporter(new Settings2(options.userName,
          (String) options.properties.get("content_id"), this), proxy);
      reporter.sendResume();
      reporter.start3();
    }
    if (Config.balance && balancer == null) {
      balancer = new Balancer(Config.systemCode, new BalancerConfig((String) config.get("originCode"),
          (String) config.get("zoneCode"), (String) config.get("token"), number("notValidAfter"),
          number("notValidBefore"), Config.resourcesListener, Config.resolve), this);
    }
  }

  void stop() {
    if (tracking) {
      send("stop", "position", proxy.getPosition());
      end();
    }
  }

  private void end() {
    tracking = false;
    proxy.pause();
    if (checker != null) {
      checker.stop();
    }
    if (reporter != null) {
      reporter.stop();
    }
  }

  private long number(String key) {
    Object value = config.get(key);
    return value instanceof Number ? ((Number) value).longValue() : 0;
  }

  /**
   * Posts an event with the session's code, system and user, then the given name/value pairs.
   */
  private void send(String event, Object... params) {
    String host = (String) config.get("host");
    if (!tracking || host == null) {
      return;
    }
    List<NameValuePair> pairs = new ArrayList<NameValuePair>();
    pairs.add(new BasicNameValuePair("code", code));
    pairs.add(new BasicNameValuePair("system", Config.systemCode));
    pairs.add(new BasicNameValuePair("user", options.userName));
    for (int i = 0; i + 1 < params.length; i += 2) {
      pairs.add(new BasicNameValuePair((String) params[i], Objects.toString(params[i + 1], null)));
    }
    new PostTask("http://" + host + "/" + event).execute(pairs.toArray(new NameValuePair[0]));
  }

  private static String json(Map<String, ?> map) {
    try {
      return JsonUtils.wrap(map).toString();
    } catch (JSONException e) {
      return null;
    }
  }

  @Override
  public boolean isTracking() {
    return tracking;
  }

  @Override
  public String getUrl() {
    return url;
  }

  @Override
  public void onUriChanged(String url) {
    this.url = url;
    // The switch reopens the view, which drops its position and stops: it goes on as it played.
    final int position = view.getCurrentPosition();
    final boolean playing = view.isPlaying();
    view.post(new Runnable() {
      @Override
      public void run() {
        if (position > 0) {
          view.seekTo(position);
        }
        if (playing) {
          view.start();
        }
      }
    });
  }

  @Override
  public void onStart() {
    send("start", "url", url, "live", options.live, "title", options.title,
        "appName", options.appName, "firmware", options.firmwareVersion,
        "properties", json(options.properties), "device", json(new DeviceInfo(view.getContext())));
    // The first switch waits until the view plays, when its resumed position is known.
    if (balancer != null && !balancing) {
      balancing = true;
      view.post(new Runnable() {
        @Override
        public void run() {
          balancer.startFirstSwitch(Session.this, proxy, view.getContext());
        }
      });
    }
  }

  @Override
  public void onPosition(long milliseconds) {
    send("joinTime", "time", milliseconds);
  }

  @Override
  public void onPaused() {
    send("pause");
  }

  @Override
  public void onResume() {
    send("resume");
  }

  @Override
  public void onBuffering(long durationMs, int position) {
    send("buffer", "duration", durationMs, "position", position);
  }

  /** A player error: reported, and the balancer plays its next alternative, if any. */
  @Override
  public void onPercent(int what) {
    send("error", "errorCode", what);
    if (balancer != null) {
      balancer.switchMidStream(view.getContext(), proxy);
    }
  }

  /** The ping. */
  @Override
  public void onError() {
    send("ping", "position", proxy.getPosition());
  }

  /** The completion. */
  @Override
  public void onPing() {
    send("complete");
    if (reporter != null) {
      reporter.sendComplete();
    }
    end();
  }

  /** The account has more live sessions than its limit: this one stops playing. */
  @Override
  public void onConcurrencyExceeded() {
    proxy.halt();
    stop();
  }

  /** The stored play-time position of this content. */
  @Override
  public void onValue(int position) {
    view.seekTo(position);
  }
}
