package gnet.android.http;

import java.nio.charset.Charset;

/** A Content-Type such as "application/json; charset=utf-8" (parsed by OkHttp's MediaType). */
public final class MediaType {
    private final okhttp3.MediaType mediaType;

    private MediaType(okhttp3.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** The parsed type, or null if the text is not a media type. */
    public static MediaType parse(String text) {
        okhttp3.MediaType parsed = text == null ? null : okhttp3.MediaType.parse(text);
        return parsed == null ? null : new MediaType(parsed);
    }

    /** The parsed type; throws IllegalArgumentException if the text is not a media type. */
    public static MediaType get(String text) {
        return new MediaType(okhttp3.MediaType.get(text));
    }

    public String type() {
        return mediaType.type();
    }

    public String subtype() {
        return mediaType.subtype();
    }

    public Charset charset() {
        return mediaType.charset();
    }

    public Charset charset(Charset defaultValue) {
        return mediaType.charset(defaultValue);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaType && ((MediaType) o).mediaType.equals(mediaType);
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }

    @Override
    public String toString() {
        return mediaType.toString();
    }
}
