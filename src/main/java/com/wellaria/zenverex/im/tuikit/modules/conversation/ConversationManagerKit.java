package com.wellaria.zenverex.im.tuikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.DraftInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns IM SDK conversations into ConversationInfo, orders them and tells watchers the total
 * unread count.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> unreadWatchers = new CopyOnWriteArrayList<>();

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void setPage(int page) {
        if (page > 0) {
            SimpleConversationManagerKit.getInstance().setPage(page);
        }
    }

    public ArrayList<ConversationInfo> getConversationInfosByV2TIMConversationList(List<V2TIMConversation> conversationList) {
        ArrayList<ConversationInfo> list = new ArrayList<>();
        if (conversationList == null) {
            return list;
        }
        for (V2TIMConversation conversation : conversationList) {
            ConversationInfo info = TIMConversation2ConversationInfo(conversation);
            if (info != null) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Null for a null conversation. A draft newer than the last message stands for it in time.
     */
    public ConversationInfo TIMConversation2ConversationInfo(V2TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setGroup(group);
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setConversationId(conversation.getConversationID());
        info.setTitle(conversation.getShowName());
        info.setGroupType(conversation.getGroupType());
        info.setTop(conversation.isPinned());
        info.setUnRead(conversation.getUnreadCount());
        MessageInfo lastMessage = MessageInfoUtil.createMessageInfo(conversation.getLastMessage());
        info.setLastMessage(lastMessage);
        if (lastMessage != null) {
            info.setLastMessageTime(lastMessage.getMsgTime());
        }
        if (conversation.getDraftText() != null) {
            DraftInfo draft = new DraftInfo();
            draft.setDraftText(conversation.getDraftText());
            draft.setDraftTime(conversation.getDraftTimestamp());
            info.setDraft(draft);
            info.setLastMessageTime(Math.max(info.getLastMessageTime(), conversation.getDraftTimestamp()));
        }
        return info;
    }

    /**
     * Pinned first, then the newest first.
     */
    public List<ConversationInfo> sortConversations(List<ConversationInfo> sources) {
        List<ConversationInfo> list = new ArrayList<>(sources);
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo a, ConversationInfo b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        return list;
    }

    /**
     * Asks the IM SDK for the total unread count and tells every watcher.
     */
    public void refreshUnreadTotal() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long total) {
                for (MessageUnreadWatcher watcher : unreadWatchers) {
                    watcher.updateUnread(total.intValue());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (watcher != null && !unreadWatchers.contains(watcher)) {
            unreadWatchers.add(watcher);
        }
    }

    public void removeUnreadWatcher(MessageUnreadWatcher watcher) {
        unreadWatchers.remove(watcher);
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
