/*
 * Static logging front end: each level method pulls a trailing Throwable out of the varargs,
 * formats the message with String.format in Locale.US, prefixes the tag with "ags_" and hands the
 * result to the InternalLogger chosen by getLogger. Only debug output is gated, by the enabled
 * flag plus Log.isLoggable on the "Argus" tag at VERBOSE. Only debug messages carry a
 * "[file:line]" caller prefix; info, warn and error are always passed on.
 */
package com.ellenia.wp.argus.common;

import android.util.Log;

import java.util.Locale;

public final class InternalLog {
    private static final String TAG = "Argus";
    private static final String CONSOLE_TAG = "AgsConsole";
    /**
     * False by default, so debug and console logging stay off until setEnabled(true).
     */
    private static boolean enabled = false;
    private static final  InternalLogger androidLogger = new AndroidLogger();
    private static final  InternalLogger noopLogger = new NoopLogger();
    private static InternalLogger customLogger = null;
    private static volatile boolean useCustomLogger = false;


    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private static boolean isLoggable(int level) {
        if (level == Log.DEBUG || level == Log.VERBOSE) {
            return enabled && Log.isLoggable(TAG, Log.VERBOSE);
        } else {
            return true;
        }
    }

    /**
     * Uses its own tag, so console output can be switched apart from debug logging, though both
     * need enabled.
     */
    public static boolean isConsoleLoggable() {
        return enabled && Log.isLoggable(CONSOLE_TAG, Log.VERBOSE);
    }

    private static InternalLogger getLogger() {
        // With a custom logger requested but null, output goes to the no-op logger and is dropped
        // rather than sent to Android Log.
        if (useCustomLogger) {
            return (customLogger == null ? noopLogger : customLogger);
        } else {
            return androidLogger;
        }
    }

    /**
     * The only level checked before any work, so a disabled debug call skips formatting and the
     * stack walk.
     */
    public static void d(String tag, String message, Object... args) {
        if (!isLoggable(Log.DEBUG)) {
            return;
        }

        Throwable throwable = extractThrowable(args);
        String formattedMsg = buildLogMessage(message, throwable, args);

        if (throwable != null) {
            getLogger().debug(addTagPrefix(tag), formattedMsg, throwable);
        } else {
            getLogger().debug(addTagPrefix(tag), formattedMsg);
        }
    }

    public static void i(String tag, String message, Object... args) {
        Throwable throwable = extractThrowable(args);
        String formattedMsg = formatArgs(message, throwable, args);

        if (throwable != null) {
            getLogger().info(addTagPrefix(tag), formattedMsg, throwable);
        } else {
            getLogger().info(addTagPrefix(tag), formattedMsg);
        }
    }

    public static void w(String tag, String message, Object... args) {
        Throwable throwable = extractThrowable(args);
        String formattedMsg = formatArgs(message, throwable, args);

        if (throwable != null) {
            getLogger().warn(addTagPrefix(tag), formattedMsg, throwable);
        } else {
            getLogger().warn(addTagPrefix(tag), formattedMsg);
        }
    }

    public static void e(String tag, String message, Object... args) {
        Throwable throwable = extractThrowable(args);
        String formattedMsg = formatArgs(message, throwable, args);

        if (throwable != null) {
            getLogger().error(addTagPrefix(tag), formattedMsg, throwable);
        } else {
            getLogger().error(addTagPrefix(tag), formattedMsg);
        }
    }

    /**
     * A Throwable counts only as the last argument, e.g. d(tag, "x=%d", 5, ex) yields ex; it stays
     * in args and still reaches String.format, which ignores the surplus argument.
     */
    private static Throwable extractThrowable(Object[] args) {
        if (args == null || args.length == 0) {
            return null;
        }
        Object lastArg = args[args.length - 1];
        if (!(lastArg instanceof Throwable)) {
            return null;
        } else {
            return (Throwable) lastArg;
        }
    }

    /**
     * Adds "ags_" only when missing, so "ags_net" stays as is and "net" becomes "ags_net"; a null
     * tag throws NullPointerException.
     */
    private static String addTagPrefix(String tag) {
        final String prefix = "ags_";

        if (tag.startsWith(prefix)) {
            return tag;
        } else {
            return prefix + tag;
        }
    }

    /**
     * The first InternalLog frame is this method; i+1 is buildLogMessage, i+2 is d and i+3 the
     * caller of d, so the result is right only when reached through that chain.
     */
    private static String getCallerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        final String internalClsName = InternalLog.class.getName();
        int index = stackTrace.length;
        for (int i = 0; i < stackTrace.length; i++) {
            final StackTraceElement e = stackTrace[i];
            if (e.getClassName().equals(internalClsName)) {
                // skip the frames inside InternalLog to reach the caller
                index = i + 3;
                break;
            }
        }
        return stackTrace[index].getFileName()
                + ":" + stackTrace[index].getLineNumber();
    }

    private static String buildLogMessage(String message, Throwable throwable, Object... args) {
        // Produces text such as "[Foo.java:42] x=5".
        StringBuilder sb = new StringBuilder("[");
        sb.append(getCallerLocation())
            .append("] ")
            .append(formatArgs(message, throwable, args));
        return sb.toString();
    }

    private static String formatArgs(String message, Throwable throwable, Object... args) {
        if (args != null) {
            // && binds tighter than ||: formatting runs when there is any argument and no
            // throwable, or two or more arguments; a lone throwable leaves the message as given,
            // so a literal % in it is not parsed.
            if (throwable == null && args.length > 0 || args.length > 1) {
                return String.format(Locale.US, message, args);
            }
        }
        return message;
    }

    /**
     * Forwards each call to the android.util.Log method of the same level, with or without the
     * Throwable.
     */
    private static final class AndroidLogger implements InternalLogger {
        AndroidLogger() {
        }

        @Override
        public void debug(String tag, String msg) {
            Log.d(tag, msg);
        }

        @Override
        public void debug(String tag, String msg, Throwable throwable) {
            Log.d(tag, msg, throwable);
        }

        @Override
        public void info(String tag, String msg) {
            Log.i(tag, msg);
        }

        @Override
        public void info(String tag, String msg, Throwable throwable) {
            Log.i(tag, msg, throwable);
        }

        @Override
        public void warn(String tag, String msg) {
            Log.w(tag, msg);
        }

        @Override
        public void warn(String tag, String msg, Throwable throwable) {
            Log.w(tag, msg, throwable);
        }

        @Override
        public void error(String tag, String msg) {
            Log.e(tag, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable throwable) {
            Log.e(tag, msg, throwable);
        }
    }

    /**
     * Discards every call.
     */
    private static final class NoopLogger implements InternalLogger {
        NoopLogger() {
        }

        @Override
        public void debug(String tag, String msg) {

        }

        @Override
        public void debug(String tag, String msg, Throwable throwable) {

        }

        @Override
        public void info(String tag, String msg) {

        }

        @Override
        public void info(String tag, String msg, Throwable throwable) {

        }

        @Override
        public void warn(String tag, String msg) {

        }

        @Override
        public void warn(String tag, String msg, Throwable throwable) {

        }

        @Override
        public void error(String tag, String msg) {

        }

        @Override
        public void error(String tag, String msg, Throwable throwable) {

        }
    }
}
