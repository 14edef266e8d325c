package com.wp.apmCommon.upload.oss;

public interface IUploadResultCallback {
    void onProgress(long currentSize, long totalSize);

    void onSuccess(String url);

    void onFailure(String errorMessage);
}
