/*
 * Lifecycle callbacks for one download: start, progress with sizes and speed, then success with
 * the temporary file or failure, and finally finish with the outcome.
 */
package com.ellenia.wp.library;

import java.io.File;

interface InnerDownloadCallBack {
    //开始下载
    void onStart();
    //下载中
    void onProgress(long currentSize, long totalSize, int speed);
    //下载完成
    void onSuccess(File tmpFile);
    //下载失败
    void onFailure(Throwable error);
    //下载结束
    void onFinish(boolean successful);
}
