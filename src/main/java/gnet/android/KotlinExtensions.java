package gnet.android;

import gnet.android.http.Header;

import java.util.List;

/** Helpers callers use on GNet types. */
public final class KotlinExtensions {
    /** Value of the last header with that name, or null. */
    public static String headerValue(List<Header> headers, String name) {
        return headers == null ? null : Header.findValue(headers, name);
    }
}
