/*
 * Holds the user id, content id and listener, set only in the constructor. PlayTimeReporter copies
 * the ids, and ResumeTask notifies the listener.
 */
package com.evtelin.plugin.playtime;

public class Settings2 {

  private String userId;
  private String contentId;
  private ValueListener listener;

  public Settings2(String userId, String contentId, ValueListener listener) {
    this.userId = userId;
    this.contentId = contentId;
    this.listener = listener;
  }

  public String getContentId() {
    return contentId;
  }

  public String getUserId() {
    return userId;
  }

  public ValueListener getListener() {
    return listener;
  }

}
