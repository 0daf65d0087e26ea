package com.c.a.videoview;

import com.c.a.Config;

class PingRunnable implements Runnable {

  final StreamerProxy proxy;

  PingRunnable(StreamerProxy p) {
    this.proxy = p;
  }

  @Override
  public void run() {
    // Dispatches code 200 every 5000 ms until paused or replaced; started once per playback start.
    while (!proxy.paused && proxy.pingRunnable == this) {
      proxy.dispatchEvent(200);
      try {
        Thread.sleep(5000L);
      } catch (InterruptedException e) {
        if (Config.debug) {
          e.printStackTrace();
        }
      }
    }
  }

}
