/*
 * Shows a tip with a button that asks the listener to create a group chat for an order. The JSON
 * payload gives the tip text under "content" and the order identifiers under "Ext". Both are read
 * at bind time, and the button's click handler captures the resulting SimpleOrderInfo.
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
import com.wellaria.zenverex.im.bean.SimpleOrderInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;

public class CustomCreateGroupChatHolder extends AbsCustomMsgHolder {

    public CustomCreateGroupChatHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame, MessageInfo msg, int position) throws JsonSyntaxException {
        String data = parseCustomMsgData(msg);
        contentFrame.setBackgroundResource(R.drawable.im_shape_rounded_white_nostroke_8dp);
        JsonObject jsonObject = GsonUtils.fromJson(data, JsonObject.class);
        // Stays null when "content" is absent; TextView treats null text as empty, so the tip
        // shows nothing.
        String content = null;
        if (jsonObject.has("content")) {
            content = jsonObject.get("content").getAsString();
        }

        // Built even without "Ext", in which case its order fields keep whatever SimpleOrderInfo
        // starts with.
        SimpleOrderInfo simpleOrderInfo = new SimpleOrderInfo();

        if (jsonObject.has("Ext")) {
            // Gson's getAsJsonObject throws IllegalStateException if "Ext" is present but not an
            // object.
            JsonObject ext = jsonObject.get("Ext").getAsJsonObject();
            // Missing keys inside "Ext" become empty strings rather than null.
            String orderId = "";
            if (ext.has("orderId")) {
                orderId = ext.get("orderId").getAsString();
            }
            String orderDisplayId = "";
            if (ext.has("orderDisplayId")) {
                orderDisplayId = ext.get("orderDisplayId").getAsString();
            }
            simpleOrderInfo.setOrderUuid(orderId);
            simpleOrderInfo.setOrderDisplayId(orderDisplayId);
        }

        //加载子布局
        LayoutInflater inflater = LayoutInflater.from(contentFrame.getContext());

        contentFrame.addView(inflater.inflate(R.layout.im_message_content_start_group_chat, contentFrame, false), 0);
        // The new layout was inserted at index 0, so this search, which walks children in order,
        // finds its TextView before any same-id view left in the frame.
        TextView tvTips = contentFrame.findViewById(R.id.tv_start_group_chat);
        tvTips.setText(content);
        // NoDoubleClickListener filters rapid repeat taps; with a null listener the tap is
        // ignored.
        contentFrame.findViewById(R.id.bt_start_group_chat).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (holderListener != null) {
                    holderListener.createGroupChat(simpleOrderInfo);
                }
            }
        });
    }

}
