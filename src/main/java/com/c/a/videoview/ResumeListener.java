package com.c.a.videoview;

/**
 * Receives code 4 events, dispatched when playback goes on after a pause.
 */
public interface ResumeListener {

  void onResume();

}
