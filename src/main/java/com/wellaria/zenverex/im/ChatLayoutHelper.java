package com.wellaria.zenverex.im;

import android.content.Context;

import com.wellaria.zenverex.im.tuikit.modules.chat.ChatLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageLayoutUI;

/**
 * Applies the app's look to a chat layout: the message heads configured in UIParaConfig.
 */
public class ChatLayoutHelper {
    private final Context mContext;
    private String mGroupId;

    public ChatLayoutHelper(Context context) {
        mContext = context;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void customizeChatLayout(ChatLayout layout) {
        MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
        properties.setMySelfHead(UIParaConfig.getInstance().getMyHead());
        properties.setOtherHead(UIParaConfig.getInstance().getToChatHead());
        layout.getMessageLayout().getAdapter().notifyDataSetChanged();
    }
}
