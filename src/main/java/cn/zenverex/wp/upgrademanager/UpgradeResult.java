package cn.zenverex.wp.upgrademanager;

import com.google.gson.annotations.SerializedName;

/** Envelope of the upgrade server's answer: code 200 means success. */
class UpgradeResult<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private T data;

    int code() {
        return code;
    }

    String message() {
        return message;
    }

    T data() {
        return data;
    }
}
