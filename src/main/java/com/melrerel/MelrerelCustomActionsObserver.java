package com.melrerel;

import android.os.Bundle;

/**
 * Implemented by the host app to handle the notification action buttons itself; each call gets the
 * button intent's extras.
 */
public interface MelrerelCustomActionsObserver {

	void onButton1Pressed(Bundle extras);

	void onButton2Pressed(Bundle extras);

	void onButton3Pressed(Bundle extras);
}
