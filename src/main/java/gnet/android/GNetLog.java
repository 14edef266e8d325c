/*
 * Static logging front end. debug, warn and error add a gt_ prefix to tags, format the message
 * with String.format only when there are real format arguments, and pass a trailing Throwable
 * argument on as the error. Output goes to android.util.Log until setLogger is called; after that
 * it goes to the custom logger, or nowhere if that logger was null. Debug messages are dropped
 * unless verbose logging is on and the GNet tag is loggable at VERBOSE, and only debug messages
 * carry the caller's file and line.
 */
package gnet.android;

import android.util.Log;

import java.util.Locale;

/**
 * Log util.
 */
final class GNetLog {

    private static final Logger androidLogger = new AndroidLogger();
    private static final Logger noopLogger = new NoopLogger();
    private static boolean verboseEnabled = false;
    private static Logger customLogger = null;
    /**
     * Written after customLogger; because it is volatile, a thread that reads true also sees the
     * logger assigned before it.
     */
    private static volatile boolean hasCustomLogger = false;

    static void setLogger(Logger logger) {
        customLogger = logger;
        hasCustomLogger = true;
    }

    static void setVerboseEnabled(boolean enabled) {
        verboseEnabled = enabled;
    }

    static boolean isVerboseEnabled() {
        return verboseEnabled;
    }

    private static boolean isLoggable(int level) {
        // Warn and error always pass; debug and verbose need both the verbose flag and
        // Log.isLoggable("GNet", VERBOSE).
        return !(level == Log.DEBUG || level == Log.VERBOSE) || (verboseEnabled && Log.isLoggable("GNet", Log.VERBOSE));
    }

    private static Logger currentLogger() {
        if (!hasCustomLogger) {
            return androidLogger;
        }

        // A null custom logger silences all output; it does not bring back the Android logger.
        return customLogger != null ? customLogger : noopLogger;
    }

    public static void debug(String tag, String msg, Object... args) {
        // The level check comes first, so stack walking and formatting are skipped for dropped
        // messages.
        if (!isLoggable(Log.DEBUG)) {
            return;
        }
        Throwable error = extractThrowable(args);
        String formatted = buildMessage(msg, error, args);
        if (error != null) {
            currentLogger().debug(toTag(tag), formatted, error);
        } else {
            currentLogger().debug(toTag(tag), formatted);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        Throwable error = extractThrowable(args);
        String formatted = formatArgs(msg, error, args);
        if (error != null) {
            currentLogger().warn(toTag(tag), formatted, error);
        } else {
            currentLogger().warn(toTag(tag), formatted);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        Throwable error = extractThrowable(args);
        String formatted = formatArgs(msg, error, args);
        if (error != null) {
            currentLogger().error(toTag(tag), formatted, error);
        } else {
            currentLogger().error(toTag(tag), formatted);
        }
    }

    /**
     * Only the last argument counts; a Throwable anywhere else stays an ordinary format argument.
     */
    private static Throwable extractThrowable(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        Object last = args[args.length - 1];
        if (last instanceof Throwable) {
            return (Throwable) last;
        }
        return null;
    }

    private static String toTag(String tag) {
        // The prefix is added once: "net" becomes "gt_net", and "gt_net" is kept as is.
        return tag.startsWith("gt_") ? tag : "gt_" + tag;
    }

    /**
     * Finds the first GNetLog frame on the current stack, which is this method, and steps three
     * frames up past buildMessage and debug to the code that called debug.
     */
    private static String callerLocation() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String logClass = GNetLog.class.getName();
        int idx = stack.length;
        for (int i = 0; i < stack.length; i++) {
            if (stack[i].getClassName().equals(logClass)) {
                idx = i + 3;
                break;
            }
        }
        return stack[idx].getFileName() + ":" + stack[idx].getLineNumber();
    }

    private static String buildMessage(String format, Throwable error, Object... args) {
        return "[" + callerLocation() + "] " + formatArgs(format, error, args);
    }

    private static String formatArgs(String format, Throwable error, Object... args) {
        // Formats when there is at least one argument and it is not a trailing Throwable, or when
        // there are two or more arguments. For example, ("%s", ex) is returned unformatted, while
        // ("%s", "a", ex) is formatted with all three arguments, the Throwable included.
        if (args != null && (error == null && args.length > 0 || args.length > 1)) {
            return String.format(Locale.US, format, args);
        }
        return format;
    }

    /**
     * Forwards each call directly to the matching android.util.Log method.
     */
    private static final class AndroidLogger implements Logger {
        @Override
        public void debug(String tag, String message) {
            Log.d(tag, message);
        }

        @Override
        public void debug(String tag, String message, Throwable error) {
            Log.d(tag, message, error);
        }

        @Override
        public void warn(String tag, String message) {
            Log.w(tag, message);
        }

        @Override
        public void warn(String tag, String message, Throwable error) {
            Log.w(tag, message, error);
        }

        @Override
        public void error(String tag, String message) {
            Log.e(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable error) {
            Log.e(tag, message, error);
        }
    }

    /**
     * Used when setLogger was given null; every call does nothing.
     */
    private static final class NoopLogger implements Logger {
        @Override
        public void debug(String tag, String message) {
        }

        @Override
        public void debug(String tag, String message, Throwable error) {
        }

        @Override
        public void warn(String tag, String message) {
        }

        @Override
        public void warn(String tag, String message, Throwable error) {
        }

        @Override
        public void error(String tag, String message) {
        }

        @Override
        public void error(String tag, String message, Throwable error) {
        }
    }
}
