package com.c.a;

/**
 * The plugin's facade.
 */
public class Config {

  public static boolean debug = false;

  public static void setDebugMode(boolean debug) {
    Config.debug = debug;
  }
}
