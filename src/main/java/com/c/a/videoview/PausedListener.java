/*
 * Receives event code 3, sent when a started playback stops playing.
 */
package com.c.a.videoview;

public interface PausedListener {

  void onPaused();

}
