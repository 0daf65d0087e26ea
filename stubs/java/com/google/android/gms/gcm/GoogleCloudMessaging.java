/*
 * Stand-in for Google Play services' GoogleCloudMessaging client. Tokens come from the transport
 * stand-in stubs.PushTransport, one per sender id; a delivered push carries no message_type extra,
 * which reads as "gcm".
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import stubs.PushTransport;

public class GoogleCloudMessaging {

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /** The registration token of this app for these sender ids. */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        return PushTransport.token(context, senderIds);
    }

    /** "gcm", "send_error" or "deleted_messages", as the transport marked the intent. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? "gcm" : type;
    }
}
