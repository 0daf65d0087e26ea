package com.melrerel.exceptions;

/**
 * A resource that the SDK looks up by name is missing; type and id name it.
 */
public class IdentifierNotFoundException extends MelrerelException {

	public final String type;
	public final String id;

	public IdentifierNotFoundException(String msg, String type, String id) {
		super(msg + ": " + type + "/" + id);
		this.type = type;
		this.id = id;
	}
}
