package com.wellaria.zenverex.im.utils;

import com.wellaria.zenverex.im.bean.SimpleOrderInfo;

/**
 * Told when a custom message card asks to enter or create the order's group chat.
 */
public interface CustomMsgClickListener {
    void enterGroupChat(String groupId);

    void createGroupChat(SimpleOrderInfo simpleOrderInfo);
}
