/*
 * Renders a plain text notice about someone entering or leaving a group chat. It picks between the
 * self and other-party texts in the payload's "Ext" by comparing Ext.beExecutedImId with the
 * current account's IM id. No click handling is attached. Unlike the other group holders, it
 * leaves the content frame's background untouched.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;

import java.util.Objects;

public class CustomGroupChatEnterExitTipHolder extends AbsCustomMsgHolder {


    public CustomGroupChatEnterExitTipHolder(Context context) {
        super(context);
    }



    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame, MessageInfo msg, int position) throws JsonSyntaxException {
        String data = parseCustomMsgData(msg);
        String textToMy = "", textToOthers = "", beExecutedImId = "";
        // Stays false when "Ext" is missing or no account is stored, so the other-party text,
        // empty by default, is shown.
        boolean isMyInfo = false;
        JsonObject jsonObject = GsonUtils.fromJson(data, JsonObject.class);
        if (jsonObject.has("Ext")) {
            JsonObject ext = jsonObject.get("Ext").getAsJsonObject();
            if (ext.has("msg4Self")) {
                textToMy = ext.get("msg4Self").getAsString();
            }
            if (ext.has("msg4Other")) {
                textToOthers = ext.get("msg4Other").getAsString();
            }
            if (ext.has("beExecutedImId")) {
                beExecutedImId = ext.get("beExecutedImId").getAsString();
            }

            AccountInfo myAccountInfo = AccountInfoStore.getInstance().getMyAccountInfo();
            if (myAccountInfo != null && Objects.equals(beExecutedImId, myAccountInfo.getImId())) {
                isMyInfo = true;
            }
        }

        // Example: with msg4Self "You joined", msg4Other "A joined" and a beExecutedImId equal to
        // the logged-in IM id, "You joined" is shown; any mismatch shows "A joined".
        String showText = isMyInfo ? textToMy : textToOthers;

        //加载子布局
        LayoutInflater inflater = LayoutInflater.from(contentFrame.getContext());
        contentFrame.addView(inflater.inflate(R.layout.im_message_content_group_exit_enter_text, contentFrame, false),
                0);
        // Because the layout was added at index 0, this lookup reaches the new TextView before any
        // older one with the same id.
        TextView tvTips = contentFrame.findViewById(R.id.tv_chat_simple_tips);
        tvTips.setText(showText);
    }


}
