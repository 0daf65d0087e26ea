package com.video.plugin.manager;

/**
 * Process-wide flag: set once the concurrency server refuses the session, after which the
 * balancer switches no more.
 */
public class ConcurrencyManager {

  private static final ConcurrencyManager instance = new ConcurrencyManager();

  private volatile boolean exceeded = false;

  public static ConcurrencyManager getInstance() {
    return instance;
  }

  public boolean isExceeded() {
    return exceeded;
  }

  public void setExceeded(boolean exceeded) {
    this.exceeded = exceeded;
  }
}
