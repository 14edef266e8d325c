package gnet.android;

import gnet.android.http.MediaType;
import gnet.android.http.ResponseBody;

import java.io.Closeable;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/** Small helpers of the GNet client. */
final class Utilities {
    /** Body of a response that has none. */
    static final ResponseBody EMPTY_BODY = ResponseBody.create((MediaType) null, new byte[0]);

    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    static <T> List<T> immutableList(List<T> list) {
        return list == null || list.isEmpty() ? Collections.<T>emptyList() : Collections.unmodifiableList(new ArrayList<>(list));
    }

    static <K, V> Map<K, V> immutableMap(Map<K, V> map) {
        return map == null || map.isEmpty() ? Collections.<K, V>emptyMap() : Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    static boolean requiresRequestBody(String method) {
        return method.equals("POST") || method.equals("PUT") || method.equals("PATCH")
                || method.equals("PROPPATCH") || method.equals("REPORT");
    }

    static boolean permitsRequestBody(String method) {
        return !(method.equals("GET") || method.equals("HEAD"));
    }

    /** The duration in ms; throws for negative, too large or non-zero durations that round to 0. */
    static int checkDuration(String name, long duration, TimeUnit unit) {
        if (duration < 0) {
            throw new IllegalArgumentException(name + " < 0");
        }
        if (unit == null) {
            throw new NullPointerException("unit == null");
        }
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " too small.");
        }
        return (int) millis;
    }

    static ThreadFactory threadFactory(final String name, final boolean daemon) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(daemon);
            return thread;
        };
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

    private static final ByteString UTF_8_BOM = ByteString.decodeHex("efbbbf");
    private static final ByteString UTF_16_BE_BOM = ByteString.decodeHex("feff");
    private static final ByteString UTF_16_LE_BOM = ByteString.decodeHex("fffe");

    /** The charset a leading byte-order mark names (and skips it), else the given charset. */
    static Charset byteCount(BufferedSource source, Charset charset) {
        try {
            if (source.rangeEquals(0, UTF_8_BOM)) {
                source.skip(UTF_8_BOM.size());
                return StandardCharsets.UTF_8;
            }
            if (source.rangeEquals(0, UTF_16_BE_BOM)) {
                source.skip(UTF_16_BE_BOM.size());
                return StandardCharsets.UTF_16BE;
            }
            if (source.rangeEquals(0, UTF_16_LE_BOM)) {
                source.skip(UTF_16_LE_BOM.size());
                return StandardCharsets.UTF_16LE;
            }
        } catch (Exception ignored) {
        }
        return charset == null ? StandardCharsets.UTF_8 : charset;
    }

    /** Rejects a header name that is empty or holds a control or non-ASCII character. */
    static void checkHeaderName(String name) {
        if (name == null || name.isEmpty()) {
            throw new IllegalArgumentException("header name is empty");
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c <= '\u0020' || c >= '\u007f') {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in header name: " + name);
            }
        }
    }

    /** Rejects a header value that is null or holds a control character other than tab. */
    static void checkHeaderValue(String value) {
        if (value == null) {
            throw new IllegalArgumentException("header value == null");
        }
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c <= '\u001f' && c != '\t') || c == '\u007f') {
                throw new IllegalArgumentException("Unexpected char " + (int) c + " at " + i + " in header value: " + value);
            }
        }
    }

    static boolean isIpv4Address(String host) {
        if (host == null) {
            return false;
        }
        java.util.regex.Matcher m = IPV4.matcher(host);
        if (!m.matches()) {
            return false;
        }
        for (int i = 1; i <= 4; i++) {
            if (Integer.parseInt(m.group(i)) > 255) {
                return false;
            }
        }
        return true;
    }

    static boolean isIpv6Address(String host) {
        if (host == null || !host.contains(":")) {
            return false;
        }
        String h = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
        return h.matches("[0-9a-fA-F:.%a-zA-Z]+") && h.chars().filter(c -> c == ':').count() >= 2;
    }

    static boolean isIPAddress(String host) {
        return isIpv4Address(host) || isIpv6Address(host);
    }

    /** a0, b0, a1, b1, ... then the rest of the longer list. */
    static List<InetAddress> interleave(List<InetAddress> first, List<InetAddress> second) {
        List<InetAddress> out = new ArrayList<>(first.size() + second.size());
        for (int i = 0; i < Math.max(first.size(), second.size()); i++) {
            if (i < first.size()) {
                out.add(first.get(i));
            }
            if (i < second.size()) {
                out.add(second.get(i));
            }
        }
        return out;
    }
}
