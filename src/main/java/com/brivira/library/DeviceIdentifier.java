package com.brivira.library;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device serial that the app and the payment flow send to their servers.
 */
public final class DeviceIdentifier {

	/**
	 * The telephony device id where the app may read it, else the Android id; "" when the device
	 * has neither, never null.
	 */
	public static String getSerial(ContentResolver resolver, TelephonyManager telephonyManager) {
		String serial = null;
		try {
			serial = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			// Reading the device id needs READ_PHONE_STATE
		}
		if (serial == null || serial.isEmpty())
			serial = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
		return serial == null ? "" : serial;
	}
}
