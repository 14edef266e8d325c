package loc.cell;

import android.util.Log;

/** Debug log of the location SDK. */
public class DebugLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
