package com.ellenia.wp.inner;

import encryptlib.internal.sync.LogCacheFlusher;

/** State of the signing SDK shared by its entry points. */
public final class WPFEncrypt {
    /** Keeps the signing key fresh; set by the first valid init. */
    public static volatile LogCacheFlusher logCacheFlusher;
    /** When the key was last checked (ms). */
    public static volatile long lastCheckTime;
}
