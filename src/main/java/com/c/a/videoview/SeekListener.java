/*
 * Receives event code 11 with its first parameter parsed as an int.
 */
package com.c.a.videoview;

public interface SeekListener {

  void onSeek(int position);

}
