package gnet.android.http;

import java.util.List;

/** One HTTP header line. */
public final class Header {
    private final String name;
    private final String value;

    private Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static Header of(String name, String value) {
        if (name == null || value == null) {
            throw new NullPointerException("header name or value == null");
        }
        return new Header(name, value);
    }

    /** Value of the last header with this name (case-insensitive), or null. */
    public static String findValue(List<Header> headers, String name) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i).name.equalsIgnoreCase(name)) {
                return headers.get(i).value;
            }
        }
        return null;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
