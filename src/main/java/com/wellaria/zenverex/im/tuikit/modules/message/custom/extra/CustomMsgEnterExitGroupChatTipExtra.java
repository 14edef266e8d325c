/*
 * Chooses the tip text for joining or leaving a group chat, types 5 and 6 in the factory. It reads
 * msg4Self, msg4Other and beExecutedImId from data's "Ext" object. It returns msg4Self when
 * beExecutedImId equals the stored account's imId and msg4Other otherwise. Without "Ext" it
 * returns an empty string.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;

import com.google.gson.JsonObject;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.net.AccountInfoStore;

import java.util.Objects;

/**
 * 加入,退出群聊Tip
 */
public class CustomMsgEnterExitGroupChatTipExtra extends AbsCustomMsgExtra {

    public CustomMsgEnterExitGroupChatTipExtra(Context context) {
        super(context);
    }

    @Override
    public String createExtra(String businessID, JsonObject data) {
        String content = "";
        String content4Self = "";
        String content4Other = "";
        String beExecutedImId = "";
        boolean isForSelf = false;
        if (data.has("Ext")) {
            // getAsJsonObject throws IllegalStateException if "Ext" is not a JSON object.
            JsonObject ext = data.get("Ext").getAsJsonObject();
            if (ext.has("msg4Self")) {
                content4Self = ext.get("msg4Self").getAsString();
            }
            if (ext.has("msg4Other")) {
                content4Other = ext.get("msg4Other").getAsString();
            }
            if (ext.has("beExecutedImId")) {
                beExecutedImId = ext.get("beExecutedImId").getAsString();
            }
            AccountInfo accountInfo = AccountInfoStore.getInstance().getMyAccountInfo();
            // With no stored account, the message for others is shown. For example, beExecutedImId
            // "u7" and an own imId of "u7" give msg4Self.
            isForSelf = accountInfo != null && Objects.equals(beExecutedImId, accountInfo.getImId());
            content = isForSelf ? content4Self : content4Other;
        }
        return content;
    }
}
