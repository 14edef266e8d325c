/*
 * Gson target for the upgrade reply, mapping the JSON keys code, msg and data. T is the payload
 * type, which is a list of response entities in FileConfigUpgrade, and code 0 means success.
 */
package com.ellenia.wp.file_downloader;

import com.google.gson.annotations.SerializedName;

/**
 * UpgradeResult
 */
class FileConfigUpgradeResult<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String message;
    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "UpgradeResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
