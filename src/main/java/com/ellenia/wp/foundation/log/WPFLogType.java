package com.ellenia.wp.foundation.log;

/** Where a log line goes besides the console: nowhere, the online log or the offline log. */
public enum WPFLogType {
    NONE, ONLINE, OFFLINE
}
