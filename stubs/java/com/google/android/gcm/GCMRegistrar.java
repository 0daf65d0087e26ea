/*
 * Stand-in for the old GCM client library's GCMRegistrar (gcm.jar). register() asks the transport
 * stand-in stubs.PushTransport for a token, which answers through the app's GCM broadcast receiver
 * as the real service does; the receiver's service stores it (setRegistrationId), and
 * getRegistrationId reads it back.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import stubs.PushTransport;

public final class GCMRegistrar {

    private static final String PREFS = "com.google.android.gcm";

    private GCMRegistrar() {
    }

    /** Push needs Android 2.2 (API 8) or later. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
        }
    }

    /** The manifest must name a receiver of this package for pushes. */
    public static void checkManifest(Context context) {
        Intent receive = new Intent(PushTransport.RECEIVE).setPackage(context.getPackageName());
        if (context.getPackageManager().queryBroadcastReceivers(receive, 0).isEmpty()) {
            throw new IllegalStateException("No receiver allowed to receive " + PushTransport.RECEIVE);
        }
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString("regId", "");
    }

    /** Asks for a token; the answer arrives at the app's receiver. */
    public static void register(Context context, String... senderIds) {
        PushTransport.registration(context, "registration_id", PushTransport.token(context, senderIds));
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString("regId", regId).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
