package gnet.android;

/** Where GNetLog writes. */
public interface Logger {
    void debug(String tag, String message);

    void debug(String tag, String message, Throwable error);

    void warn(String tag, String message);

    void warn(String tag, String message, Throwable error);

    void error(String tag, String message);

    void error(String tag, String message, Throwable error);
}
