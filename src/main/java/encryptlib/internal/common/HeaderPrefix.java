package encryptlib.internal.common;

/** Prefix of the request headers that carry the signature parts. */
public final class HeaderPrefix {
    public static final String PREFIX = "x-hll-";
}
