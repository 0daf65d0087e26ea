package com.c.a;

/**
 * The session as the proxies and the balancer see it.
 */
public interface PlayerCallback {

  boolean isTracking();

  String getUrl();

  void onUriChanged(String url);

}
