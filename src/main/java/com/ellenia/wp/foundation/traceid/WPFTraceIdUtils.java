package com.ellenia.wp.foundation.traceid;

import java.util.UUID;

public final class WPFTraceIdUtils {
    /** A new trace id: 32 hex chars, unique per call. */
    public static String next() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
