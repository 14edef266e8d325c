package com.wellaria.zenverex.im.tuikit.modules.conversation;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.DraftInfo;
import com.wellaria.zenverex.im.tuikit.modules.conversation.interfaces.IMarkAllConversationReadCallback;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns IM SDK conversations into ConversationInfo, orders them and tells watchers the total
 * unread count.
 */
public class ConversationManagerKit {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();

    private final List<MessageUnreadWatcher> unreadWatchers = new CopyOnWriteArrayList<>();
    /**
     * One conversation list per screen (holder) that pages through it; dropped by removeHolder.
     */
    private final Map<Object, ConversationsHolderManagerKit> holders = new ConcurrentHashMap<>();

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

    /**
     * The loader for holder: with otherSingle a one-off page, else the holder's own list, which
     * also follows conversation changes. Unless ignoreFilter, the holder's list keeps one-to-one
     * conversations only, as its account infos are paired with them by index.
     */
    public ConversationsLoader preLoad(Object holder, boolean otherSingle, final boolean ignoreFilter) {
        if (otherSingle || holder == null) {
            return SimpleConversationManagerKit.getInstance();
        }
        ConversationsHolderManagerKit kit = holders.get(holder);
        if (kit == null) {
            kit = new ConversationsHolderManagerKit() {
                @Override
                public void onRefreshConversation(List<V2TIMConversation> conversations) {
                    List<V2TIMConversation> list = new ArrayList<>();
                    for (V2TIMConversation conversation : conversations) {
                        if (ignoreFilter || conversation.getType() != V2TIMConversation.V2TIM_GROUP) {
                            list.add(conversation);
                        }
                    }
                    super.onRefreshConversation(list);
                }
            };
            kit.setNeedAccountInfo(true);
            holders.put(holder, kit);
            TUIKit.addIMEventListener(kit);
        }
        return kit;
    }

    public void removeHolder(Object holder) {
        if (holder == null) {
            return;
        }
        ConversationsHolderManagerKit kit = holders.remove(holder);
        if (kit != null) {
            TUIKit.removeIMEventListener(kit);
        }
    }

    /**
     * Empties every holder's list; the next login loads them again.
     */
    public void logOut() {
        for (ConversationsHolderManagerKit kit : holders.values()) {
            kit.clear();
        }
    }

    public void getConversation(String conversationID, final IUIKitCallBack<V2TIMConversation> callBack) {
        V2TIMManager.getConversationManager().getConversation(conversationID, new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation conversation) {
                callBack.onSuccess(conversation);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("tx_im", code, desc);
            }
        });
    }

    public void setConversationTop(ConversationInfo conversation, final IUIKitCallBack callBack) {
        V2TIMManager.getConversationManager().pinConversation(conversation.getConversationId(), !conversation.isTop(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                conversation.setTop(!conversation.isTop());
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("tx_im", code, desc);
            }
        });
    }

    public void deleteConversation(final ConversationInfo conversation, final V2TIMCallback callback) {
        V2TIMManager.getConversationManager().deleteConversation(conversation.getConversationId(), new V2TIMCallback() {
            @Override
            public void onSuccess() {
                for (ConversationsHolderManagerKit kit : holders.values()) {
                    kit.onDeleteConversationInfo(conversation);
                }
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    public void clearConversationMessage(ConversationInfo conversation, final IUIKitCallBack callBack) {
        V2TIMCallback v2TIMCallback = new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError("tx_im", code, desc);
            }
        };
        if (conversation.isGroup()) {
            V2TIMManager.getMessageManager().clearGroupHistoryMessage(conversation.getId(), v2TIMCallback);
        } else {
            V2TIMManager.getMessageManager().clearC2CHistoryMessage(conversation.getId(), v2TIMCallback);
        }
    }

    public void markC2CMessageAsRead(String imId, V2TIMCallback callback) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(imId, callback);
    }

    public void markGroupMessageAsRead(String groupId, V2TIMCallback callback) {
        V2TIMManager.getMessageManager().markGroupMessageAsRead(groupId, callback);
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        V2TIMManager.getMessageManager().markAllMessageAsRead(callback);
    }

    /**
     * Marks every one-to-one conversation with unread messages as read, one result each.
     */
    public void markAllC2CMessageAsRead(final IMarkAllConversationReadCallback callback) {
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<com.tencent.imsdk.v2.V2TIMConversationResult>() {
            @Override
            public void onSuccess(com.tencent.imsdk.v2.V2TIMConversationResult result) {
                List<IMarkAllConversationReadCallback.ConversationSetReadResult> results = new ArrayList<>();
                for (V2TIMConversation conversation : result.getConversationList()) {
                    if (conversation.getType() == V2TIMConversation.V2TIM_C2C && conversation.getUnreadCount() > 0) {
                        V2TIMManager.getMessageManager().markC2CMessageAsRead(conversation.getUserID(), null);
                        results.add(new IMarkAllConversationReadCallback.ConversationSetReadResult(conversation.getConversationID()));
                    }
                }
                callback.onSuccess(results);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("tx_im", code, desc);
            }
        });
    }

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }
}
