/*
 * Receives event code 100 with its first parameter parsed as an int.
 */
package com.c.a.videoview;

public interface PercentListener {

  void onPercent(int percent);

}
