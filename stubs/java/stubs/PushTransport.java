/*
 * Stand-in for the push transport (Google Cloud Messaging's service on the device and its
 * servers): hands out one registration token per app and sender id, and delivers intents to the
 * broadcast receiver that the app's manifest names for them, as the real service does.
 */
package stubs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PushTransport {

    public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    private PushTransport() {
    }

    /** The token of this app for these sender ids: the same one each time it is asked. */
    public static String token(Context context, String... senderIds) {
        String key = context.getPackageName() + "|" + String.join(",", senderIds);
        return TOKENS.computeIfAbsent(key, k -> "tok-" + UUID.randomUUID());
    }

    /** A registration answer: registration_id, unregistered or error, with its value. */
    public static void registration(Context context, String name, String value) {
        context.sendBroadcast(new Intent(REGISTRATION).setPackage(context.getPackageName()).addCategory(context.getPackageName()).putExtra(name, value));
    }

    /** A push message with these data fields. */
    public static void deliver(Context context, Bundle data) {
        context.sendBroadcast(new Intent(RECEIVE).setPackage(context.getPackageName()).addCategory(context.getPackageName()).putExtras(data));
    }
}
