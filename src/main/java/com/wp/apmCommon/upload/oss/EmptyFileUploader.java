package com.wp.apmCommon.upload.oss;

import android.content.Context;

/**
 * Used when no oss module is present: nothing is stored, so records that need a file url are dropped.
 */
public class EmptyFileUploader implements IFileUploader {
    @Override
    public void init(Context applicationContext, IInitCallback initCallback) {
        if (initCallback != null) {
            initCallback.onInitFailed();
        }
    }

    @Override
    public String syncUploadFile(String originFilePath, String savedFileName) {
        return null;
    }

    @Override
    public String syncUploadContent(byte[] originContents, String savedFileName) {
        return null;
    }
}
