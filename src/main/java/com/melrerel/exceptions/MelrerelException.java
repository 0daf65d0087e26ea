/*
 * Unchecked base exception, so its subtypes need no throws clause and one catch of it covers them
 * all.
 */
package com.melrerel.exceptions;

public class MelrerelException extends RuntimeException {

	public MelrerelException() {
		super();
	}

	public MelrerelException(String msg) {
		super(msg);
	}

	public MelrerelException(Throwable throwable) {
		super(throwable);
	}

	public MelrerelException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
