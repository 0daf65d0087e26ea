package com.c.a.videoview;

import com.c.a.Config;

class MonitorRunnable implements Runnable {

  final StreamerProxy proxy;

  MonitorRunnable(StreamerProxy p) {
    this.proxy = p;
  }

  @Override
  public void run() {
    // Polls every 200 ms until paused or replaced by a newer loop; interrupts do not end the loop.
    while (!proxy.paused && proxy.monitorRunnable == this) {
      proxy.monitor();
      try {
        Thread.sleep(200L);
      } catch (InterruptedException e) {
        if (Config.debug) {
          e.printStackTrace();
        }
      }
    }
  }

}
