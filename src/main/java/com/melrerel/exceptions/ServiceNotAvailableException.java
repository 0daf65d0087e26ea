/*
 * Unchecked failure; the two-argument form prefixes the message with the client's toString() and a
 * space.
 */
package com.melrerel.exceptions;

import com.melrerel.connection.JSONServerClient;

public class ServiceNotAvailableException extends MelrerelException {

	public ServiceNotAvailableException(String msg) {
		super(msg);
	}
	
	public ServiceNotAvailableException(JSONServerClient jsonServerClient, String msg) {
		super(jsonServerClient.toString() + " " + msg);
	}

}
