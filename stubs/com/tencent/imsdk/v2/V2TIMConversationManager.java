// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the logged-in user's conversations, kept in this process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMConversationManager {
    private final Map<String, V2TIMConversation> conversations = new LinkedHashMap<>();
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Pinned conversations first, then the newest last message first; nextSeq is the index of the
     * next page.
     */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            callback.onError(V2TIMManager.ERR_NOT_LOGIN, "not logged in");
            return;
        }
        List<V2TIMConversation> all = sorted();
        int from = (int) Math.min(Math.max(nextSeq, 0), all.size());
        int to = Math.min(from + Math.max(count, 0), all.size());
        callback.onSuccess(new V2TIMConversationResult(new ArrayList<>(all.subList(from, to)), to, to >= all.size()));
    }

    /**
     * A one-to-one or group chat not begun yet gives an empty conversation, as the SDK does.
     */
    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        V2TIMConversation conversation = conversations.get(conversationID);
        if (conversation == null && conversationID != null && conversationID.startsWith("c2c_") && conversationID.length() > 4) {
            conversation = obtain(V2TIMConversation.V2TIM_C2C, conversationID.substring(4));
        } else if (conversation == null && conversationID != null && conversationID.startsWith("group_") && conversationID.length() > 6) {
            conversation = obtain(V2TIMConversation.V2TIM_GROUP, conversationID.substring(6));
        }
        if (conversation == null) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID);
        } else {
            callback.onSuccess(conversation);
        }
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        conversations.remove(conversationID);
        if (callback != null) {
            callback.onSuccess();
        }
        notifyUnread();
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        V2TIMConversation conversation = conversations.get(conversationID);
        if (conversation == null) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID);
            return;
        }
        conversation.pinned = isPinned;
        callback.onSuccess();
        changed(conversation, false);
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        V2TIMConversation conversation = conversations.get(conversationID);
        if (conversation == null) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID);
            return;
        }
        conversation.draftText = draftText;
        conversation.draftTimestamp = draftText == null ? 0 : System.currentTimeMillis() / 1000;
        callback.onSuccess();
        changed(conversation, false);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        callback.onSuccess(totalUnread());
    }

    V2TIMConversation obtain(int type, String id) {
        String key = (type == V2TIMConversation.V2TIM_GROUP ? "group_" : "c2c_") + id;
        V2TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new V2TIMConversation(type, id);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    V2TIMConversation find(String conversationID) {
        return conversations.get(conversationID);
    }

    /**
     * Adds a message to its conversation; a received one counts as unread.
     */
    void add(V2TIMMessage message) {
        boolean group = message.groupID != null;
        String key = (group ? "group_" : "c2c_") + (group ? message.groupID : message.userID);
        boolean isNew = !conversations.containsKey(key);
        V2TIMConversation conversation = obtain(group ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C,
                group ? message.groupID : message.userID);
        conversation.messages.add(message);
        conversation.lastMessage = message;
        if (!message.self) {
            conversation.unreadCount++;
            if (group && message.groupAtUserList.contains(V2TIMManager.getInstance().getLoginUser())) {
                conversation.groupAtInfoList.add(new V2TIMGroupAtInfo(conversation.messages.size(), V2TIMGroupAtInfo.AT_TYPE_AT_ME));
            }
        }
        changed(conversation, isNew);
    }

    void markRead(V2TIMConversation conversation) {
        if (conversation.unreadCount == 0 && conversation.groupAtInfoList.isEmpty()) {
            return;
        }
        conversation.unreadCount = 0;
        conversation.groupAtInfoList.clear();
        for (V2TIMMessage message : conversation.messages) {
            message.read = true;
        }
        changed(conversation, false);
    }

    List<V2TIMConversation> all() {
        return new ArrayList<>(conversations.values());
    }

    void clear() {
        conversations.clear();
    }

    private void changed(V2TIMConversation conversation, boolean isNew) {
        List<V2TIMConversation> list = Collections.singletonList(conversation);
        for (V2TIMConversationListener listener : listeners) {
            if (isNew) {
                listener.onNewConversation(list);
            } else {
                listener.onConversationChanged(list);
            }
        }
        notifyUnread();
    }

    private void notifyUnread() {
        long total = totalUnread();
        for (V2TIMConversationListener listener : listeners) {
            listener.onTotalUnreadMessageCountChanged(total);
        }
    }

    private long totalUnread() {
        long total = 0;
        for (V2TIMConversation conversation : conversations.values()) {
            total += conversation.unreadCount;
        }
        return total;
    }

    private List<V2TIMConversation> sorted() {
        List<V2TIMConversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, (a, b) -> {
            if (a.pinned != b.pinned) {
                return a.pinned ? -1 : 1;
            }
            return Long.compare(time(b), time(a));
        });
        return list;
    }

    private static long time(V2TIMConversation conversation) {
        return conversation.lastMessage == null ? 0 : conversation.lastMessage.timestamp;
    }
}
