package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * A button or clickable area of a card message. area 1 is the whole card; layout and style are
 * ActionStyle values; param goes back to the host app as text.
 */
public class CustomMsgAction {

    @SerializedName("name")
    private String name;

    @SerializedName("area")
    private int area;

    @SerializedName("layout")
    private int layout;

    @SerializedName("style")
    private int style;

    @SerializedName("param")
    private JsonElement param;

    public String getName() {
        return name;
    }

    public int getArea() {
        return area;
    }

    public int getLayout() {
        return layout;
    }

    public int getStyle() {
        return style;
    }

    public JsonElement getParam() {
        return param;
    }
}
