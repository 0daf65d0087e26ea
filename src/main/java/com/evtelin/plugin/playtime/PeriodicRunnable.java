/*
 * Runs on its own thread from PlayTimeReporter.start3. While the reporter is not stopped, it sends
 * a play time report and then sleeps intervalMs. Exceptions, including interrupts, are printed
 * only in debug mode, and the loop continues.
 */
package com.evtelin.plugin.playtime;

import com.c.a.Config;
import com.c.a.util.Logger;

class PeriodicRunnable implements Runnable {

  final PlayTimeReporter reporter;

  PeriodicRunnable(PlayTimeReporter p) {
    this.reporter = p;
  }

  @Override
  public void run() {
    Logger.logDebug("start resume periodic stop: " + reporter.stopped);
    while (!reporter.stopped) {
      Logger.logDebug("Resume inner loop: " + reporter.stopped);
      try {
        if (!reporter.stopped) {
          reporter.sendPlayTime();
          Thread.sleep(reporter.intervalMs);
        }
      } catch (Exception e) {
        if (Config.debug) {
          e.printStackTrace();
        }
      }
    }
    Logger.logDebug("end resume periodic");
  }

}
