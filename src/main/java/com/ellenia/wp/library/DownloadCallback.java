package com.ellenia.wp.library;

import java.io.File;

/** Events of one URL of a {@link DownloadRequest}. */
public interface DownloadCallback {
    void onProgressChanged(String url, long byteCount, long contentLength, int speed);

    void onCancelled(String url);

    void onFailure(String url, Throwable throwable);

    void onSuccess(String url, File file);

    /** Whether the download stopped part way (true) or ended. */
    default void brokenDownStatus(String url, boolean broken) {
    }
}
