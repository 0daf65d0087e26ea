package com.c.a;

import java.util.Map;

/**
 * What a session reports about the content it tracks.
 */
public class SessionOptions {

  final String url;
  final boolean live;
  final Map<String, Object> properties;
  final String userName;
  final String title;
  String appName;
  String firmwareVersion;

  /**
   * @param url the media URL that the player is given
   * @param live whether the content is a live stream
   * @param properties content and device properties, sent with the start event; content_id names
   *        the content for the play-time reports
   * @param userName the viewer
   * @param title the session's title
   */
  public SessionOptions(String url, boolean live, Map<String, Object> properties, String userName, String title) {
    this.url = url;
    this.live = live;
    this.properties = properties;
    this.userName = userName;
    this.title = title;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setFirmwareVersion(String firmwareVersion) {
    this.firmwareVersion = firmwareVersion;
  }
}
