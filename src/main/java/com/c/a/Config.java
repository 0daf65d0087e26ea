package com.c.a;

import android.content.Context;
import android.widget.VideoView;

import com.c.a.c.http.ConfigLoadTask;
import com.c.a.util.Logger;
import com.valnora.balancer.ResourcesListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The plugin's facade: init loads the system's configuration and keeps the flags; one session at
 * a time tracks a video view.
 */
public class Config {

  public static boolean debug = false;

  static String systemCode;
  static String accountCode;
  static Context context;
  static ResourcesListener resourcesListener;
  static boolean balance;
  static boolean resolve;

  private static ConfigLoadTask configTask;
  private static Session session;

  /**
   * @param systemCode the system whose configuration is loaded
   * @param accountCode the account whose live sessions count against the concurrency limit
   * @param context the application context
   * @param resourcesListener receives the balancer's resources when resolve is set
   * @param balance whether a session asks the balancer for an alternative to its URL
   * @param resolve whether the balancer's resources go to resourcesListener instead of the player
   */
  public static void init(String systemCode, String accountCode, Context context,
      ResourcesListener resourcesListener, boolean balance, boolean resolve) {
    Config.systemCode = systemCode;
    Config.accountCode = accountCode;
    Config.context = context;
    Config.resourcesListener = resourcesListener;
    Config.balance = balance;
    Config.resolve = resolve;
    configTask = new ConfigLoadTask();
    configTask.execute(systemCode);
  }

  public static boolean isStarted() {
    return configTask != null;
  }

  public static void setDebugMode(boolean debug) {
    Config.debug = debug;
  }

  /**
   * The loaded configuration, or an empty one when it could not be loaded.
   */
  static Map<String, Object> configuration() {
    Map<String, Object> result = null;
    try {
      result = configTask.get(10, TimeUnit.SECONDS);
    } catch (Exception e) {
      Logger.logError("Configuration: " + e);
    }
    return result != null ? result : new HashMap<String, Object>();
  }

  /**
   * Stops the current session and starts tracking the given view.
   */
  public static void startSession(VideoView view, SessionOptions options) {
    stopSession();
    session = new Session(view, options, configuration());
    session.start();
  }

  public static void stopSession() {
    Logger.logDebug("stopSession");
    if (session != null) {
      session.stop();
    }
  }

  /**
   * Resumes the stopped session while its view is still on screen; a closed player's stays stopped.
   */
  public static void restartSession() {
    Logger.logDebug("restartSession");
    if (session != null && session.view.isAttachedToWindow()) {
      session.stop();
      session.start();
    }
  }
}
