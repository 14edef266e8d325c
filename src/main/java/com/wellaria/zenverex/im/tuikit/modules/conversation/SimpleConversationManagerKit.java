/*
 * Singleton that fetches one page of conversations from the IM SDK and hands it to the caller in a
 * new LiveData for each call. It keeps no list, does no merging and always leaves account info
 * empty. It uses the same last-page rule as ConversationsHolderManagerKit.
 */
package com.wellaria.zenverex.im.tuikit.modules.conversation;

import androidx.lifecycle.MutableLiveData;

import com.wellaria.zenverex.im.bean.ConversationsWrap;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces.ILoadConversationPageCallback;
import com.wellaria.zenverex.im.tuikit.utils.TUIKitLog;
import com.wellaria.zenverex.im.utilcode.util.ThreadUtils;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SimpleConversationManagerKit implements ConversationsLoader {

    private static final String TAG = "SimpleConversationManagerKit";
    public static final String ERROR_TAG = "tx_im";
    /**
     * Static page size, so setPage changes it for every later call on the shared instance.
     */
    private static int GET_CONVERSATION_COUNT = 10;

    private static final String SP_IMAGE = "_conversation_group_face";

    private SimpleConversationManagerKit() {
    }

    private static SimpleConversationManagerKit instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static SimpleConversationManagerKit getInstance() {
        if (instance == null) {
            instance = new SimpleConversationManagerKit();
        }
        return instance;
    }

    public void setPage(int page) {
        GET_CONVERSATION_COUNT = page;
    }


    /**
     * 加载会话
     *
     * @param callBack 回调
     */
    @Override
    public void loadConversations(long nextSeq, final ILoadConversationPageCallback callBack) {
        TUIKitLog.i(TAG, "loadConversation callBack:" + callBack);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                V2TIMManager.getConversationManager().getConversationList(nextSeq, GET_CONVERSATION_COUNT, new V2TIMValueCallback<V2TIMConversationResult>() {
                    @Override
                    public void onError(int code, String desc) {
                        TUIKitLog.v(TAG, "loadConversation getConversationList error, code = " + code + ", desc = " + desc);
                        if (callBack != null) {
                            callBack.onError(ERROR_TAG, code, desc);
                        }
                    }

                    @Override
                    public void onSuccess(V2TIMConversationResult result) {
                        List<V2TIMConversation> v2TIMConversationList = result.getConversationList();
                        boolean finished = result.isFinished();
                        // For example, with a page size of 10 and 4 conversations returned,
                        // finished is forced to true.
                        if (v2TIMConversationList.size() < GET_CONVERSATION_COUNT) {
                            finished = true;
                        }
                        long lastSeq = result.getNextSeq();

                        ArrayList<ConversationInfo> conversationInfos = ConversationManagerKit.getInstance().getConversationInfosByV2TIMConversationList(v2TIMConversationList);

                        // A fresh wrap and LiveData per page keep pages independent of each other.
                        // Because the LiveData is built with the wrap, the callback can read it
                        // through getValue before the posted value is delivered.
                        ConversationsWrap conversationsWrap = new ConversationsWrap();
                        MutableLiveData<ConversationsWrap> mMutableConversationsWrap = new MutableLiveData<>(conversationsWrap);
                        conversationsWrap.setConversationInfos(conversationInfos);
                        conversationsWrap.setAccountInfos(Collections.emptyList());
                        conversationsWrap.setNextSeq(lastSeq);
                        conversationsWrap.setFinished(finished);
                        mMutableConversationsWrap.postValue(conversationsWrap);
                        if (callBack != null) {
                            callBack.onSuccess(mMutableConversationsWrap, finished, lastSeq);
                        }

                    }
                });
            }
        });
    }
}
