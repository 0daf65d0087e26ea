/*
 * Stand-in for Adobe AIR's FlashRuntimeExtensions FREContext: an extension context with its
 * function table, living in the AIR app's activity.
 */
package com.adobe.fre;

import android.app.Activity;

import stubs.AirRuntime;

import java.util.Map;

public abstract class FREContext {

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** The AIR app's activity, which the runtime runs the app in. */
    public Activity getActivity() {
        return AirRuntime.activity();
    }
}
