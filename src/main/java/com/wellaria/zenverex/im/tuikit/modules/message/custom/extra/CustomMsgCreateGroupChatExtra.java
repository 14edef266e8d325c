/*
 * Extra for group chat creation messages, type 3 in the factory: returns data's "content" as a
 * string, or null when the key is absent.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;

import com.google.gson.JsonObject;

/**
 * 创建群聊消息
 */
public class CustomMsgCreateGroupChatExtra extends AbsCustomMsgExtra {

    public CustomMsgCreateGroupChatExtra(Context context) {
        super(context);
    }

    @Override
    public String createExtra(String businessID, JsonObject data) {
        String content = null;
        if (data.has("content")) {
            content = data.get("content").getAsString();
        }
        return content;
    }
}
