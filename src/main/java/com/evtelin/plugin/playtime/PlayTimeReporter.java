/*
 * Reports the playback position for one user and content item. start3 runs a periodic loop that
 * sends a report every interval. sendComplete sends -1, which stops that loop. sendResume fetches
 * a resume value for the settings listener. stopped is volatile because the loop thread reads it
 * while other threads set it.
 */
package com.evtelin.plugin.playtime;

import com.c.a.util.Logger;
import com.c.a.videoview.StreamerProxy;

public class PlayTimeReporter {

  /**
   * Sleep between periodic reports, in milliseconds.
   */
  long intervalMs = 6000;

  volatile boolean stopped = false;

  /**
   * Last nonzero position seen by PlayTimeSender, reused whenever the player reports 0.
   */
  int lastPlayTime = 0;
  long resumeSeconds = 0;

  private Runnable periodicRunnable;

  String userId, contentId;
  StreamerProxy player;
  Settings2 settings;

  public PlayTimeReporter(Settings2 settings, StreamerProxy player) {
    this.userId = settings.getUserId();
    this.contentId = settings.getContentId();
    this.player = player;
    this.settings = settings;
    periodicRunnable = new PeriodicRunnable(this);
  }

  /**
   * Starts a thread that sends the current playtime to the backend every intervalMs
   * milliseconds until stopped.
   */
  public void start3() {
    Thread t = new Thread(periodicRunnable);
    t.start();
  }

  /**
   * Send the current playtime to the backend.
   */
  public void sendPlayTime() {
    Logger.logDebug("playtime " + stopped);
    if (!stopped) {
      new PlayTimeSender(this).execute();
    }
  }

  public void sendComplete() {
    Logger.logDebug("complete " + stopped);
    new PlayTimeSender(this).execute(-1);
  }

  public void sendResume() {
    new ResumeTask(this).execute((Void) null);
  }

  public void stop() {
    Logger.logDebug("Stop! " + stopped);
    stopped = true;
    Logger.logDebug("Stop! " + stopped);
  }

}
