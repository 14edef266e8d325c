package com.ellenia.wp.foundation.unilog;

/** What to do with a built log event: send it to the online or the offline log. */
public interface IArgusLogBehavior {
    void offline();

    void online();

    void offline(String logTag, String logMessage, UniLogLevel logLevel);

    void online(String logTag, String logMessage, UniLogLevel logLevel);
}
