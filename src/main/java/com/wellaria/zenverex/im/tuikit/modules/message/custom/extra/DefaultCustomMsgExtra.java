package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * Types without their own builder show the payload's "content" text, or nothing.
 */
public class DefaultCustomMsgExtra extends AbsCustomMsgExtra {

    public DefaultCustomMsgExtra(Context context) {
        super(context);
    }

    @Override
    public String createExtra(String businessID, JsonObject data) {
        if (data != null && data.has("content") && data.get("content").isJsonPrimitive()) {
            return data.get("content").getAsString();
        }
        return "";
    }
}
