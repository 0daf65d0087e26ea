/*
 * Receives event code 2 with its first parameter parsed as a long.
 */
package com.c.a.videoview;

public interface PositionListener {

  void onPosition(long seconds);

}
