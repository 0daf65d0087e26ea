/*
 * Stand-in for Google Cast's ApplicationMetadata (play-services-cast is not served on Maven Central):
 * the receiver application that a launch reached.
 */
package com.google.android.gms.cast;

public class ApplicationMetadata {
	private final String name;

	ApplicationMetadata(String name) {
		this.name = name;
	}

	/** getName: the stand-in device knows its applications by their id only. */
	public String c() {
		return name;
	}
}
