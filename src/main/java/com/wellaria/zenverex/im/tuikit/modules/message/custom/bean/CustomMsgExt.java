package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "Ext" object of a custom message: its items under "msgs".
 */
public class CustomMsgExt<T> {

    @SerializedName("msgs")
    private List<T> customMsgItems;

    public List<T> getCustomMsgItems() {
        return customMsgItems;
    }
}
