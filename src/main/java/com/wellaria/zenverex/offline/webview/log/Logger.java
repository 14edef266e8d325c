package com.wellaria.zenverex.offline.webview.log;

/**
 * Where the offline package engine writes its log.
 */
public interface Logger {
    void log(String tag, String msg);
}
