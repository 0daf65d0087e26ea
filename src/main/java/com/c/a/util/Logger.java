/*
 * Sends debug, warning and error messages to the Android log under one fixed tag, and drops every
 * message while Config.debug is false.
 */
package com.c.a.util;

import android.util.Log;

import com.c.a.Config;

public class Logger {

    public static void logDebug(String msg) {
        if (Config.debug) {
            Log.d("PLAYBACK_STATS_V2", msg);
        }
    }

    public static void logWarning(String msg) {
        if (Config.debug) {
            Log.w("PLAYBACK_STATS_V2", msg);
        }
    }

    public static void logError(String msg) {
        if (Config.debug) {
            Log.e("PLAYBACK_STATS_V2", msg);
        }
    }
}
