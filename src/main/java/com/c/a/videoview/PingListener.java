/*
 * Receives event code 500; the callback takes no arguments.
 */
package com.c.a.videoview;

public interface PingListener {

  void onPing();

}
