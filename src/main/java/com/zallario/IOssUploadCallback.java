package com.zallario;

/**
 * Result of OssUploadUtil.uploadToOss: the bucket's public URL on success.
 */
public interface IOssUploadCallback {
    void onSuccess(String url);

    void onFailure();
}
