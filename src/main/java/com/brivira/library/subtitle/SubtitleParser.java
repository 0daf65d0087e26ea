package com.brivira.library.subtitle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a SubRip (.srt) file: blocks parted by blank lines, each an optional number, a line
 * "00:01:02,500 --> 00:01:04,000" and the text lines. A block without a timing line is skipped.
 */
public class SubtitleParser {
	private static final Pattern TIMING = Pattern.compile(
			"(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");

	public SubtitleTrack parse(InputStream stream) throws IOException {
		SubtitleTrack track = new SubtitleTrack();
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		Caption caption = null;
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.replace("\uFEFF", "").trim();
			if (line.isEmpty()) {
				add(track, caption);
				caption = null;
				continue;
			}
			Matcher timing = TIMING.matcher(line);
			if (timing.find()) {
				add(track, caption);
				caption = new Caption();
				caption.start = new Timestamp(millis(timing, 1));
				caption.end = new Timestamp(millis(timing, 5));
			} else if (caption != null) {
				caption.text = caption.text == null ? line : caption.text + "<br />" + line;
			}
		}
		add(track, caption);
		return track;
	}

	private static int millis(Matcher timing, int group) {
		String fraction = (timing.group(group + 3) + "00").substring(0, 3);
		return ((Integer.parseInt(timing.group(group)) * 60 + Integer.parseInt(timing.group(group + 1))) * 60
				+ Integer.parseInt(timing.group(group + 2))) * 1000 + Integer.parseInt(fraction);
	}

	/** Cues with the same start time keep their file order, one millisecond apart in the key. */
	private static void add(SubtitleTrack track, Caption caption) {
		if (caption == null || caption.text == null) return;
		int key = caption.start.toMillis();
		while (track.cues.containsKey(key)) key++;
		track.cues.put(key, caption);
	}
}
