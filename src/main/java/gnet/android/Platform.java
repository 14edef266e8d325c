/*
 * Chooses a logging backend once, when the class loads. On a Dalvik VM, detected through the
 * java.vm.name property, an AndroidPlatform writes to android.util.Log; elsewhere messages go to
 * the java.util.logging logger named "GNet". Only Log.WARN is treated as a warning, and every
 * other level becomes INFO or DEBUG.
 */
package gnet.android;

import android.util.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Platform {

    private static final Platform  platform = findPlatform();

    private static final Logger logger = Logger.getLogger("GNet");

    public static Platform getPlatform() {
        return platform;
    }

    public void log(int level,String msg, Throwable t){
        Level julLevel = Log.WARN == level ? Level.WARNING : Level.INFO;
        logger.log(julLevel,msg,t);
    }

    private static Platform findPlatform(){
        if(isAndroid()){
            return new AndroidPlatform();
        }
        return new Platform();
    }

    public static boolean isAndroid()  {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    static final class  AndroidPlatform extends Platform{
        @Override
        public void log(int level, String msg, Throwable t) {
            int logLevel = Log.WARN == level ? Log.WARN:Log.DEBUG;
            String logMsg = msg;
            // The stack trace is appended to the message so it is split and printed the same way.
            if (t != null) {
                logMsg += "\n" + Log.getStackTraceString(t);
            }
            // Split by line, then ensure each line can fit into Log's maximum length.
            for (int i = 0, length = logMsg.length(); i < length; i++) {
                int newline = logMsg.indexOf('\n', i);
                newline = newline != -1 ? newline : length;
                do {
                    // Chunks hold at most 4000 characters, so a 9000-character line prints as
                    // 4000, 4000 and 1000. The outer loop's i++ then steps past the newline
                    // itself.
                    int end = Math.min(newline, i + 4000);
                    Log.println(logLevel, "GNet", logMsg.substring(i, end));
                    i = end;
                } while (i < newline);
            }
        }
    }
}
