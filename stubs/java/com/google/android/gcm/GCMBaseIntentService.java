/*
 * Stand-in for the old GCM client library's GCMBaseIntentService (gcm.jar): turns the transport's
 * intents into the callbacks onRegistered, onUnregistered, onError and onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import stubs.PushTransport;

public abstract class GCMBaseIntentService extends IntentService {

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    protected String[] getSenderIds(Context context) {
        throw new IllegalStateException("sender ids not set");
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (PushTransport.RECEIVE.equals(intent.getAction())) {
            // Every receive intent goes to onMessage here, while the GCM library sends
            // deleted-messages notices to onDeletedMessages.
            onMessage(context, intent);
        } else if (PushTransport.REGISTRATION.equals(intent.getAction())) {
            String regId = intent.getStringExtra("registration_id");
            String error = intent.getStringExtra("error");
            if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            } else if (intent.getStringExtra("unregistered") != null) {
                String old = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, old);
            } else if (error != null) {
                // Every error reaches onError without retry, while the library retries
                // SERVICE_NOT_AVAILABLE with backoff.
                onError(context, error);
            }
        }
    }
}
