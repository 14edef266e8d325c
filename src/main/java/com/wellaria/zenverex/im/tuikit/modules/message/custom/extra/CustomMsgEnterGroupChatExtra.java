/*
 * Chooses the join-group text, type 4 in the factory, using the same Ext rules as the enter/exit
 * tip. It returns msg4Self when beExecutedImId matches the stored account's imId, otherwise
 * msg4Other, and an empty string without "Ext".
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.extra;

import android.content.Context;

import com.google.gson.JsonObject;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.net.AccountInfoStore;

import java.util.Objects;

/**
 * 加入群聊
 */
public class CustomMsgEnterGroupChatExtra extends AbsCustomMsgExtra {

    public CustomMsgEnterGroupChatExtra(Context context) {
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
            JsonObject ext = data.get("Ext").getAsJsonObject();
            if (ext.has("msg4Self")) {
                content4Self = ext.get("msg4Self").getAsString();
            }
            if (ext.has("msg4Other")) {
                content4Other = ext.get("msg4Other").getAsString();
            }
            // Each key is optional, and a missing msg4Self or msg4Other makes that branch return
            // an empty string.
            if (ext.has("beExecutedImId")) {
                beExecutedImId = ext.get("beExecutedImId").getAsString();
            }
            AccountInfo accountInfo = AccountInfoStore.getInstance().getMyAccountInfo();
            // Compares against AccountInfoStore's imId, not the IM SDK login user that the card
            // extras use; a null account forces msg4Other.
            isForSelf = accountInfo != null && Objects.equals(beExecutedImId, accountInfo.getImId());
            content = isForSelf ? content4Self : content4Other;
        }
        return content;
    }
}
