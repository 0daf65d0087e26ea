/*
 * Receives event code 1, sent when monitoring first detects playback.
 */
package com.c.a.videoview;

public interface StartListener {

  void onStart();

}
