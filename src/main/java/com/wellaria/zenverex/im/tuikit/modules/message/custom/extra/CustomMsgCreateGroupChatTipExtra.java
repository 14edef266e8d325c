/*
 * Extra for group chat creation tips, type 8 in the factory: returns data's "content" as a string,
 * or an empty string rather than null when the key is absent.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * 创建群聊Tip
 */
public class CustomMsgCreateGroupChatTipExtra extends AbsCustomMsgExtra {

    public CustomMsgCreateGroupChatTipExtra(Context context) {
        super(context);
    }

    @Override
    public String createExtra(String businessID, JsonObject data) {
        String content = "";
        if (data.has("content")) {
            content = data.get("content").getAsString();
        }
        return content;
    }
}
