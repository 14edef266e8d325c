package gnet.android;

import gnet.android.http.Header;
import gnet.android.http.MediaType;

import java.util.List;

/** Helpers callers use on GNet types (OOOO is the name callers use for each overload). */
public final class KotlinExtensions {
    /** The media type of a Content-Type text; throws for an invalid one. */
    public static MediaType OOOO(String mediaType) {
        return MediaType.get(mediaType);
    }

    /** Value of the last header with that name, or null. */
    public static String OOOO(List<Header> headers, String name) {
        return headerValue(headers, name);
    }

    public static String headerValue(List<Header> headers, String name) {
        return headers == null ? null : Header.findValue(headers, name);
    }
}
