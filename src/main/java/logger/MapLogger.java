package logger;

import android.util.Log;

/**
 * Log output of the map monitor.
 */
public final class MapLogger {

    private MapLogger() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
