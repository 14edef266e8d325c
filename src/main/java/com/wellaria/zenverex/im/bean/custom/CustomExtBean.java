package com.wellaria.zenverex.im.bean.custom;

import com.google.gson.annotations.SerializedName;

/**
 * Custom message payload whose "Ext" object is one T.
 */
public class CustomExtBean<T> {

    @SerializedName("msg_type")
    private int msgType;

    @SerializedName("Ext")
    private T ext;

    public int getMsgType() {
        return msgType;
    }

    public T getExt() {
        return ext;
    }
}
