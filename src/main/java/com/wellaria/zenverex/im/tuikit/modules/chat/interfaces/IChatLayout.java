package com.wellaria.zenverex.im.tuikit.modules.chat.interfaces;

import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.input.InputLayout;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;

/**
 * What the input bar and the common words list need of the chat screen.
 */
public interface IChatLayout {

    ChatInfo getChatInfo();

    InputLayout getInputLayout();

    /**
     * retry is true when a failed message is sent again.
     */
    void sendMessage(MessageInfo msg, boolean retry);
}
