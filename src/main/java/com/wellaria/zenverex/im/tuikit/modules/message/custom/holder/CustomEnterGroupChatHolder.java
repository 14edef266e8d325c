/*
 * Shows a tip with a button that opens an existing group chat. From the payload's "Ext" object it
 * reads the group id, two alternative texts and the id of the user the event concerns. The text
 * shown depends on whether that id equals the logged-in account's IM id from AccountInfoStore. The
 * button passes the captured group id to the listener, or logs and shows a toast when the id is
 * empty.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.text.TextUtils;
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
import com.wellaria.zenverex.im.tuikit.utils.ToastUtil;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;

import java.util.Objects;

public class CustomEnterGroupChatHolder extends AbsCustomMsgHolder {

    public CustomEnterGroupChatHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame, MessageInfo msg, int position) throws JsonSyntaxException {
        String data = parseCustomMsgData(msg);
        contentFrame.setBackgroundResource(R.drawable.im_shape_rounded_white_nostroke_8dp);

        // All default to empty strings, so a payload without "Ext" shows an empty tip and its
        // button takes the empty-group-id branch.
        String text = "", textToMy = "", textToOthers = "", beExecutedImId = "";
        JsonObject jsonObject = GsonUtils.fromJson(data, JsonObject.class);


        String groupId = "";
        if (jsonObject.has("Ext")) {
            JsonObject ext = jsonObject.get("Ext").getAsJsonObject();
            if (ext.has("groupId")) {
                groupId = ext.get("groupId").getAsString();
            }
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

            boolean isMyInfo = false;
            // Objects.equals tolerates a null IM id, and with no stored account the other-party
            // text is used. Example: beExecutedImId "u1" with own IM id "u1" shows msg4Self, while
            // "u2" shows msg4Other.
            if (myAccountInfo != null && Objects.equals(beExecutedImId, myAccountInfo.getImId())) {
                isMyInfo = true;
            }
            text = isMyInfo ? textToMy : textToOthers;
        }
        //加载子布局
        LayoutInflater inflater = LayoutInflater.from(contentFrame.getContext());

        contentFrame.addView(inflater.inflate(R.layout.im_message_content_enter_group_chat, contentFrame, false), 0);
        // Found through the frame after insertion at index 0, so the freshly inflated view comes
        // first in the search.
        TextView tvTips = contentFrame.findViewById(R.id.chat_tips_content_tv);
        tvTips.setText(text);
        // The anonymous listener below can only capture an effectively final variable, and groupId
        // is reassigned above, hence this copy.
        final String finalGroupId = groupId;

        contentFrame.findViewById(R.id.bt_enter_group_chat).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Checked at tap time, so an empty id never reaches enterGroupChat.
                if (TextUtils.isEmpty(finalGroupId)) {
                    HllChatLogUtil.printLog("进入群里卡片群聊id为空");
                    ToastUtil.toastShortMessage("群聊id为空");
                    return;
                }
                if (holderListener != null) {
                    holderListener.enterGroupChat(finalGroupId);
                }
            }
        });

    }


}
