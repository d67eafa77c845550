/*
 * Stand-in for ExoPlayer 1.x's text.webvtt.WebvttParser (com.google.android.exoplayer, not
 * served): parses a WebVTT caption file (UTF-8) into a Subtitle. Cue settings after the timing
 * are ignored; markup tags are dropped and the basic entities decoded.
 */
package com.google.android.exoplayer.text.webvtt;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.Subtitle;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each cue comes out as plain text, since this Cue holds nothing else. The library instead turns
 * cue settings into line, position and alignment, and turns tags such as b, i and u into styled
 * spans.
 */
public class WebvttParser {
    private static final Pattern TIMING = Pattern.compile(
            "^((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})\\s+-->\\s+((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})(\\s.*)?$");
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /** Throws ParserException when the file does not start with the WEBVTT signature. */
    public Subtitle parse(byte[] bytes, int offset, int length) throws ParserException {
        String text = new String(bytes, offset, length, StandardCharsets.UTF_8);
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        String[] lines = text.split("\r\n|\r|\n", -1);
        if (lines.length == 0 || !lines[0].matches("^WEBVTT([ \t].*)?$")) {
            throw new ParserException("Expected WEBVTT. Got " + (lines.length == 0 ? "" : lines[0]));
        }
        List<long[]> times = new ArrayList<>();
        List<Cue> cues = new ArrayList<>();
        int i = 1;
        while (i < lines.length) {
            Matcher timing = TIMING.matcher(lines[i].trim());
            if (!timing.matches()) {
                // The header block, a cue id, a NOTE or STYLE block, or a blank line.
                i++;
                continue;
            }
            long start = parseTimeUs(timing.group(1));
            long end = parseTimeUs(timing.group(2));
            StringBuilder payload = new StringBuilder();
            for (i++; i < lines.length && !lines[i].trim().isEmpty(); i++) {
                payload.append(payload.length() > 0 ? "\n" : "").append(lines[i].trim());
            }
            times.add(new long[] {start, end});
            cues.add(new Cue(decode(payload.toString())));
        }
        return new WebvttSubtitle(times, cues);
    }

    private static long parseTimeUs(String time) {
        String[] parts = time.split("\\.");
        long value = 0;
        for (String part : parts[0].split(":")) {
            value = value * 60 + Long.parseLong(part);
        }
        return (value * 1000 + Long.parseLong(parts[1])) * 1000;
    }

    private static String decode(String payload) {
        return TAG.matcher(payload).replaceAll("")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", "\u00A0")
                .replace("&amp;", "&");
    }

    private static final class WebvttSubtitle implements Subtitle {
        private final List<long[]> times;
        private final List<Cue> cues;

        WebvttSubtitle(List<long[]> times, List<Cue> cues) {
            this.times = times;
            this.cues = cues;
        }

        @Override
        public List<Cue> getCues(long timeUs) {
            List<Cue> shown = new ArrayList<>();
            for (int i = 0; i < cues.size(); i++) {
                if (times.get(i)[0] <= timeUs && timeUs < times.get(i)[1]) {
                    shown.add(cues.get(i));
                }
            }
            return shown;
        }
    }
}
