package com.wellaria.zenverex.im.utils;

import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

/**
 * Sends the location message built from the place the user chose.
 */
public interface ImLocationSender {
    void sendImLocationMsg(MessageInfo messageInfo);
}
