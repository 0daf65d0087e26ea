package com.melrerel.exceptions;

/**
 * Subtype of MelrerelException, so catching the base also catches activation failures.
 */
public class MelrerelActivationException extends MelrerelException {

	public MelrerelActivationException() {
		super();
	}

	public MelrerelActivationException(String msg) {
		super(msg);
	}

	public MelrerelActivationException(Throwable throwable) {
		super(throwable);
	}

	public MelrerelActivationException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
