package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * A part of a notice tip's text (pattern) drawn in color; clicking it sends action to the host app.
 */
public class CustomMsgNoticeTipStyle {

    @SerializedName("pattern")
    private String pattern;

    @SerializedName("color")
    private String color;

    @SerializedName("action")
    private JsonElement action;

    public String getPattern() {
        return pattern;
    }

    public String getColor() {
        return color;
    }

    public JsonElement getAction() {
        return action;
    }
}
