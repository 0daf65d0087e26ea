package com.c.a.videoview;

import com.c.a.PlayerCallback;
import com.c.a.util.Logger;

/**
 * Abstract base class of Streamer proxies for a specific media client (Plugin).
 *
 * Concrete implementations are added for those Streamer components which can not be easily extended:
 *
 * <li>MediaPlayerProxy: takes a MediaPlayer object as input
 * <li>VideoViewProxy: takes a VideoView object as input
 *
 */
public abstract class StreamerProxy extends EventDispatcher {

  private PlayerCallback callback;
  protected Object player;

  volatile boolean paused = false;

  /**
   * If playback stopped/ended.
   */
  private boolean halted = false;

  /**
   * If playback already started.
   */
  private boolean started = false;

  /**
   * Time at which playback was first detected.
   */
  private long playStartTime = -1;

  private int lastPosition = 0;
  private long seekThresholdMs = 1000;
  protected long lastSeekTime = 0;

  /** Thread to periodicly call function monitor */
  private Thread monitorThread;
  Runnable monitorRunnable;

  /** Thread to periodicly to send ping events */
  private Thread pingThread;
  Runnable pingRunnable;

  /**
   * Monitoring starts here, before the subclass constructor body runs, so monitor() can call
   * subclass methods before their fields and listeners are set.
   */
  protected StreamerProxy(Object player) {
    this.player = player;
    this.startMonitoring();
  }

  public Object getPlayer() {
    return player;
  }

  /**
   * Factory method to create a subclass of StreamerProxy which is compatible with the given player
   * object.
   * @param player a player object, e.g. VideoView or MediaPlayer
   * @return the proxy wrapping the given player
   */
  public static StreamerProxy create(Object player, PlayerCallback callback) {
    // VideoView is checked first; null and any other type throw IllegalArgumentException.
    StreamerProxy result;
    if (player instanceof android.widget.VideoView) {
      result = new VideoViewProxy((android.widget.VideoView)player, callback);
    } else if (player instanceof android.media.MediaPlayer) {
      result = new MediaPlayerProxy((android.media.MediaPlayer)player, callback);
    } else if (player != null) {
      String className = player.getClass().getCanonicalName();
      throw new IllegalArgumentException("Streamer not supported: " + className);
    } else {
      throw new IllegalArgumentException("Streamer not supported: null");
    }
    Logger.logDebug("Proxy: " + result);
    return result;
  }
  public abstract String getName();

  public abstract int getPosition();

  public abstract boolean isPlaying2();

  /**
   * Stops/pauses the playback.
   */
  public abstract void halt();

  /**
   * Re-enables the player listeners.
   */
  public abstract void resume();

  /**
   * Ends both the monitor and the ping loops; startMonitoring() clears it again.
   */
  public void pause() {
    paused = true;
  }

  /**
   * Resets state and starts a new monitor thread on every call; the loops of an earlier call end.
   */
  public void startMonitoring() {
    halted = false;
    started = false;
    paused = false;
    playStartTime = -1;
    monitorRunnable = new MonitorRunnable(this);
    monitorThread = new Thread(monitorRunnable);
    monitorThread.start();
  }

  /**
   * Broadcast a START event when the play starts, and periodically PING if
   * playing is ongoing, and detect PAUSE and RESUME.
   */
  void monitor() {
    // Runs every 200 ms on the monitor thread.
    if (isPlaying2()) {
      if (playStartTime < 0 && getPosition() >= 0) {
        // we have just started
        playStartTime = System.currentTimeMillis();
        onPlaybackStarted();
      }
      else {
        // Position is sent as milliseconds from first detection to the first positive position:
        // detected at t=1000 and positive at t=1600 gives 600.
        if (!started && getPosition() > 0 && playStartTime > 0) {
          started = true;

          // dispatch start position
          long delta = System.currentTimeMillis() - playStartTime;
          dispatchEvent(2, delta);
        }
      }

      if (halted) {
        // we have just resumed
        halted = false;
        dispatchEvent(4);
      }
    }
    else if (!halted && started) {
      // we have just halted
      halted = true;
      dispatchEvent(3);
    }

    // If tracking is enabled, detect seek manually
    if (callback != null && callback.isTracking()) {
      int pos = getPosition();
      // A jump larger than 1000 between 200 ms ticks, forward or back, counts as a seek.
      if (Math.abs(pos - lastPosition) > seekThresholdMs) {
        // yes we have just seeked
        lastSeekTime = System.currentTimeMillis();
      }
      lastPosition = pos;
    }
  }

  @Override
  protected void dispatchEvent(int eventCode, Object... params) {
    // Code 5 sets halted, so the next playing tick dispatches resume (code 4).
    if (eventCode == 5) {
      // remember that we stopped playback, for correct resume handling
      halted = true;
    }
    // Ignore buffer events before playback started.
    if (eventCode != 21 || this.started) {
      super.dispatchEvent(eventCode, params);
    }
  }

  private void onPlaybackStarted() {
    dispatchEvent(1);
    schedulePing();
  }

  private void schedulePing() {
    Logger.logDebug("Schedule first ping");
    this.pingRunnable = new PingRunnable(this);
    pingThread = new Thread(pingRunnable);
    pingThread.start();
  }

  public void setCallback(PlayerCallback callback) {
    this.callback = callback;
  }

  public abstract void enableErrorListener();

  public abstract void disableErrorListener();

}
