/*
 * Receives code 21 buffering events: a duration in milliseconds and a second integer.
 */
package com.c.a.videoview;

public interface BufferingListener {

  void onBuffering(long durationMs, int bufferNotDueToSeek);

}
