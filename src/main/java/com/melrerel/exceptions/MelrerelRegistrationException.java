package com.melrerel.exceptions;

/**
 * Subtype of MelrerelException, so catching the base also catches registration failures.
 */
public class MelrerelRegistrationException extends MelrerelException {

	public MelrerelRegistrationException() {
		super();
	}

	public MelrerelRegistrationException(String msg) {
		super(msg);
	}

	public MelrerelRegistrationException(Throwable throwable) {
		super(throwable);
	}

	public MelrerelRegistrationException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
