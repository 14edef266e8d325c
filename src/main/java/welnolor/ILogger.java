package welnolor;

/** Log of the crash SDK; the boolean overloads mark lines that also go to the online log. */
public interface ILogger {
    void d(String tag, String msg);

    void d(boolean online, String tag, String msg);

    void i(String tag, String msg);

    void i(boolean online, String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void e(boolean online, String tag, String msg);

    void e(boolean online, String tag, String msg, Throwable tr);
}
