/*
 * Checks the subtitle parser on an SRT string that starts with a byte-order mark, uses CRLF line
 * ends and lists its cues out of time order.
 */
package com.brivira.library.subtitle;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SubtitleParserTest {
    @Test
    public void readsCuesInStartOrderWithTheirTimesAndLines() throws Exception {
        String srt = "\uFEFF1\r\n00:00:05,000 --> 00:00:06,250\r\nSecond\r\n\r\n"
                + "2\r\n00:00:01,500 --> 00:00:03,000\r\nFirst line\r\nsecond line\r\n\r\n"
                + "3\r\n01:02:03,004 --> 01:02:04,000\r\nLast\r\n";
        SubtitleTrack track = new SubtitleParser().parse(new ByteArrayInputStream(srt.getBytes("UTF-8")));

        // The test expects the cue map to iterate by start time: cue 2 (1.5 s) comes first even
        // though it is written second.
        List<Caption> cues = new ArrayList<Caption>(track.cues.values());
        assertEquals(3, cues.size());
        assertEquals(1500, cues.get(0).start.toMillis());
        assertEquals(3000, cues.get(0).end.toMillis());
        // The two text lines of a cue are expected joined by a <br /> tag.
        assertEquals("First line<br />second line", cues.get(0).text);
        assertEquals(5000, cues.get(1).start.toMillis());
        assertEquals(6250, cues.get(1).end.toMillis());
        // 01:02:03,004 works out as 3600000 + 120000 + 3000 + 4 = 3723004 ms.
        assertEquals(3723004, cues.get(2).start.toMillis());
        assertEquals("Last", cues.get(2).text);
    }
}
