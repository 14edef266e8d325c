package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a custom message: {"msg_type": n, "Ext": {"msgs": [...]}}. Filled by Gson.
 */
public class CustomMsgBean<T> {

    @SerializedName("msg_type")
    private int msgType;

    @SerializedName("Ext")
    private CustomMsgExt<T> customMsgExt;

    public int getMsgType() {
        return msgType;
    }

    public CustomMsgExt<T> getCustomMsgExt() {
        return customMsgExt;
    }
}
