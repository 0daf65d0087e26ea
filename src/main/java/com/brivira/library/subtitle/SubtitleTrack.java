package com.brivira.library.subtitle;

import java.util.TreeMap;

/**
 * The cues of one subtitle file, in the order of their start times (the key, in milliseconds).
 */
public class SubtitleTrack {
	public final TreeMap<Integer, Caption> cues = new TreeMap<Integer, Caption>();
}
