package com.wp.apmCommon.upload.oss;

public interface IInitCallback {
    void onInitSuccess();

    void onInitFailed();
}
