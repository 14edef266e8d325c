package encrypt.sdk.internal.log;

import com.ellenia.wp.listeners.LogListener;

/** Log switches of the signing SDK's native part. */
public final class CrashCallback {
    public static volatile boolean isDebug;
    public static volatile LogListener logListener;
}
