package com.wellaria.zenverex.im.tuikit.modules.conversation;

import com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces.ILoadConversationPageCallback;

/**
 * Loads the user's conversations page by page, from nextSeq (0 for the first page).
 */
public interface ConversationsLoader {
    void loadConversations(long nextSeq, ILoadConversationPageCallback callBack);
}
