/*
 * Receives a positive resume value returned by ResumeTask's server request.
 */
package com.evtelin.plugin.playtime;

public interface ValueListener {

  void onValue(int value);

}
