/*
 * Callback contract that custom message holders use to report action clicks, privacy number clicks
 * carrying an IM id and order id, and requests to enter or create a group chat.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.bean;

import com.wellaria.zenverex.im.bean.SimpleOrderInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

public class CustomHolderContract {

    public interface HolderListener {
        void onActionClick(MessageInfo messageInfo, String action, int position);

        void onPrivacyNumberClick(String imId, String orderId, int position);

        /**
         * 进入群聊
         */
        void enterGroupChat(String data);

        /**
         * 创建群聊
         */
        void createGroupChat(SimpleOrderInfo simpleOrderInfo);
    }
}
