package com.wp.apmCommon.http;

public interface HttpCallback {
    void onSuccess(String body);

    void onFailure(String errorMessage);
}
