package welnolor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a crash log back into a map: header lines "Key: value" and sections "key:" followed by
 * their text up to a blank line. The first of each is kept: the crashing thread's line and stack
 * come before the other threads' dump.
 */
public final class TombstoneParser {
    private static final Pattern START_TIME = Pattern.compile("^tombstone_(\\d+)_");
    /** "pid: 12, tid: 34, name: main  >>> com.app <<<" */
    private static final Pattern THREAD_LINE = Pattern.compile("^pid: (\\d+), tid: (\\d+), name: (.*?)\\s+>>> (.*) <<<$");

    /** The process start time a log file name carries (tombstone_START_...), or 0. */
    public static long getStartTimeByFileName(String name) {
        Matcher m = START_TIME.matcher(name == null ? "" : name);
        return m.find() ? Long.parseLong(m.group(1)) : 0L;
    }

    public static Map<String, String> parse(File file) {
        Map<String, String> map = new HashMap<>();
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("\u0000", "");
        } catch (Exception e) {
            return map;
        }
        for (String block : text.split("\n\n")) {
            String trimmed = block.replaceAll("^\n+", "");
            if (trimmed.isEmpty()) {
                continue;
            }
            int firstBreak = trimmed.indexOf('\n');
            String firstLine = firstBreak < 0 ? trimmed : trimmed.substring(0, firstBreak);
            if (firstLine.endsWith(":")) {
                String key = firstLine.substring(0, firstLine.length() - 1).trim();
                map.putIfAbsent(key, firstBreak < 0 ? "" : trimmed.substring(firstBreak + 1));
                continue;
            }
            for (String line : trimmed.split("\n")) {
                Matcher thread = THREAD_LINE.matcher(line);
                if (thread.matches()) {
                    map.putIfAbsent("pid", thread.group(1));
                    map.putIfAbsent("tid", thread.group(2));
                    map.putIfAbsent("tname", thread.group(3));
                    map.putIfAbsent("pname", thread.group(4));
                    continue;
                }
                int sep = line.indexOf(": ");
                if (sep > 0 && !map.containsKey(line.substring(0, sep).trim())) {
                    map.put(line.substring(0, sep).trim(), line.substring(sep + 2).replace("'", "").trim());
                }
            }
        }
        return map;
    }
}
