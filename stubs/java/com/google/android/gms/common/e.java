/*
 * Stand-in for Google Play services' availability check (GooglePlayServicesUtil, under the short
 * name the app's build gave it; the SDK also looks it up by that name with Class.forName). There is
 * no Play services APK here: the transport stand-in (stubs.PushTransport) plays its part, so the
 * check answers 0, "available".
 */
package com.google.android.gms.common;

import android.content.Context;

public final class e {

    private e() {
    }

    /** isGooglePlayServicesAvailable under its short name. */
    public static int a(Context context) {
        return isGooglePlayServicesAvailable(context);
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    /** Codes 1-3 (missing, needs an update, disabled) are the ones a user can mend. */
    public static boolean isUserRecoverableError(int code) {
        return code >= 1 && code <= 3;
    }
}
