package encryptlib.internal.key;

/** The signing key fetched for this app, held in memory. */
public final class KeyCache {
    public static volatile String key;
}
