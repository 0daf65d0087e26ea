/*
 * Declares a client exception, with no message, under the SDK's base exception.
 */
package com.melrerel.exceptions;

public class MelrerelClientException extends MelrerelException {

	public MelrerelClientException() {
		super();
	}
}
