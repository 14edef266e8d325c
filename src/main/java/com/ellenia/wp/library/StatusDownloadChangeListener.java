/*
 * Callbacks that report a download's status changes, byte progress and errors, each tagged with an
 * integer status.
 */
package com.ellenia.wp.library;

interface StatusDownloadChangeListener {
    void onStatusChanged(int newStatus);
    void onProgressUpdate(int status, long downloadBytes, long totalBytes, Exception e);
    void onErrorOccurred(int status, Exception e);
}
