package com.brivira.library.subtitle;

/**
 * One subtitle cue: its text (lines joined by &lt;br /&gt;), shown from start to end.
 */
public class Caption {
	public Timestamp start;
	public Timestamp end;
	public String text;
}
