package com.ellenia.wp.argus.android.offline;

/**
 * 离线日志
 */
public interface OfflineLogMessage {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message);
}
