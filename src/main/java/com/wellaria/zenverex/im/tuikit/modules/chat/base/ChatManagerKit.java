package com.wellaria.zenverex.im.tuikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfoUtil;
import com.wellaria.zenverex.im.tuikit.utils.TUIKitLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads, sends and receives the messages of one conversation into its ChatProvider. While the chat
 * screen shows, arriving messages are marked read.
 */
public class ChatManagerKit {
    private static final String TAG = "ChatManagerKit";
    private static final int PAGE_SIZE = 20;

    private final ChatInfo mChatInfo;
    private final ChatProvider mProvider;
    private boolean mChatFragmentShow;

    private final V2TIMAdvancedMsgListener mMsgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (!isThisChat(msg)) {
                return;
            }
            mProvider.addMessageInfo(MessageInfoUtil.createMessageInfo(msg));
            if (mChatFragmentShow) {
                markRead();
            }
        }
    };

    public ChatManagerKit(ChatInfo chatInfo, ChatProvider provider) {
        mChatInfo = chatInfo;
        mProvider = provider;
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    public ChatProvider getProvider() {
        return mProvider;
    }

    /**
     * Loads the next page of older messages.
     */
    public void loadMessages() {
        List<MessageInfo> shown = mProvider.getDataSource();
        V2TIMMessage lastMsg = shown.isEmpty() ? null : shown.get(0).getTimMessage();
        V2TIMValueCallback<List<V2TIMMessage>> callback = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                List<MessageInfo> infos = new ArrayList<>();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    MessageInfo info = MessageInfoUtil.createMessageInfo(messages.get(i));
                    if (info != null) {
                        infos.add(info);
                    }
                }
                mProvider.addHistoryMessages(infos);
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "loadMessages " + code + " " + desc);
            }
        };
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(mChatInfo.getId(), PAGE_SIZE, lastMsg, callback);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(mChatInfo.getId(), PAGE_SIZE, lastMsg, callback);
        }
    }

    /**
     * Shows the message at once and sends it; its status follows the send result.
     */
    public void sendMessage(final MessageInfo message, boolean retry, final IUIKitCallBack callBack) {
        if (message == null || message.getTimMessage() == null) {
            return;
        }
        message.setSelf(true);
        message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SENDING);
        mProvider.addMessageInfo(message);
        boolean group = mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP;
        V2TIMManager.getMessageManager().sendMessage(message.getTimMessage(), group ? null : mChatInfo.getId(),
                group ? mChatInfo.getId() : null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC);
                        message.setMsgTime(v2TIMMessage.getTimestamp());
                        mProvider.updateMessageInfo(message);
                        if (callBack != null) {
                            callBack.onSuccess(message);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        message.setStatus(V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL);
                        mProvider.updateMessageInfo(message);
                        if (callBack != null) {
                            callBack.onError(TAG, code, desc);
                        }
                    }
                });
    }

    public void setChatFragmentShow(boolean show) {
        mChatFragmentShow = show;
        if (show) {
            markRead();
        }
    }

    public void destroyChat() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
    }

    private void markRead() {
        V2TIMCallback callback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
                TUIKitLog.e(TAG, "markRead " + code + " " + desc);
            }
        };
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().markGroupMessageAsRead(mChatInfo.getId(), callback);
        } else {
            V2TIMManager.getMessageManager().markC2CMessageAsRead(mChatInfo.getId(), callback);
        }
    }

    private boolean isThisChat(V2TIMMessage msg) {
        if (mChatInfo.getType() == V2TIMConversation.V2TIM_GROUP) {
            return mChatInfo.getId() != null && mChatInfo.getId().equals(msg.getGroupID());
        }
        return msg.getGroupID() == null && mChatInfo.getId() != null
                && (mChatInfo.getId().equals(msg.getUserID()) || mChatInfo.getId().equals(msg.getSender()));
    }
}
