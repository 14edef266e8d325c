package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One notice tip: the accounts it is for, its text, the styled parts of the text and a profile
 * text for the conversation list.
 */
public class CustomMsgNoticeTipItem {

    @SerializedName("imIds")
    private List<String> imIds;

    @SerializedName("text")
    private List<String> text;

    @SerializedName("styles")
    private List<CustomMsgNoticeTipStyle> styles;

    @SerializedName("profiles")
    private String profiles;

    public List<String> getImIds() {
        return imIds;
    }

    public List<String> getText() {
        return text;
    }

    public List<CustomMsgNoticeTipStyle> getStyles() {
        return styles;
    }

    public String getProfiles() {
        return profiles;
    }
}
