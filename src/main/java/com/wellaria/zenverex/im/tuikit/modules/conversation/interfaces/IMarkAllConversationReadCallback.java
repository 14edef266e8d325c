package com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces;

import java.util.List;

/**
 * Result of marking all one-to-one conversations as read: one entry per conversation marked.
 */
public interface IMarkAllConversationReadCallback {
    void onSuccess(List<ConversationSetReadResult> resultList);

    void onError(String module, int errCode, String errMsg);

    class ConversationSetReadResult {
        private final String conversationID;

        public ConversationSetReadResult(String conversationID) {
            this.conversationID = conversationID;
        }

        public String getConversationID() {
            return conversationID;
        }
    }
}
