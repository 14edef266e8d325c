package com.wp.apmCommon.upload.oss;

import android.content.Context;

/**
 * Stores texts and files and returns their url, or null when it could not.
 */
public interface IFileUploader {
    void init(Context applicationContext, IInitCallback initCallback);

    String syncUploadFile(String originFilePath, String savedFileName);

    String syncUploadContent(byte[] originContents, String savedFileName);
}
