package com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces;

import androidx.lifecycle.MutableLiveData;

import com.wellaria.zenverex.im.bean.ConversationsWrap;

/**
 * Result of loading one page of conversations: the list so far, whether it was the last page and
 * where the next page starts.
 */
public interface ILoadConversationPageCallback {
    void onSuccess(MutableLiveData<ConversationsWrap> data, boolean finished, long nextSeq);

    void onError(String module, int errCode, String errMsg);
}
