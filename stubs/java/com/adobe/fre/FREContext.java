/*
 * Stand-in for Adobe AIR's FlashRuntimeExtensions FREContext: an extension context with its
 * function table, living in the AIR app's activity.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {

    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** The AIR app's activity. */
    public Activity getActivity() {
        return activity;
    }
}
