package com.brivira.library.subtitle;

/**
 * A point in a video's playing time.
 */
public class Timestamp {
	private final int millis;

	public Timestamp(int millis) {
		this.millis = millis;
	}

	public int toMillis() {
		return millis;
	}
}
