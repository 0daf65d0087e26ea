package com.c.a.videoview;

/**
 * Receives code 5 events, dispatched when playback is halted.
 */
public interface HaltListener {

  void onHalt();

}
