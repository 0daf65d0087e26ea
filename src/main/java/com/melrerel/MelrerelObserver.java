package com.melrerel;

/**
 * Implemented by the host app to hear when the device is registered with Melrerel and when the
 * inbox messages are updated. Both calls may come from a worker thread.
 */
public interface MelrerelObserver {

	void onRegistrationCompleted();

	void onMessagesUpdateCompleted();
}
