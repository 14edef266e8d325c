package com.ellenia.wp.listeners;

/** Receives the signing SDK's log lines. */
public interface LogListener {
    void log(String tag, String msg);
}
