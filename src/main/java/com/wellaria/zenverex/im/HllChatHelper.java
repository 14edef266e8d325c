package com.wellaria.zenverex.im;

import androidx.lifecycle.MutableLiveData;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.wellaria.zenverex.im.bean.ChatConfig;
import com.wellaria.zenverex.im.bean.ConversationsWrap;
import com.wellaria.zenverex.im.bean.IMConfig;
import com.wellaria.zenverex.im.bean.OrderConfig;
import com.wellaria.zenverex.im.net.AccountInfoStore;
import com.wellaria.zenverex.im.net.retrofit.RetrofitUtils;
import com.wellaria.zenverex.im.tuikit.TUIKit;
import com.wellaria.zenverex.im.tuikit.base.IMEventListener;
import com.wellaria.zenverex.im.tuikit.base.IMlBack;
import com.wellaria.zenverex.im.tuikit.modules.chat.GroupChatManagerKit;
import com.wellaria.zenverex.im.tuikit.modules.conversation.ConversationManagerKit;
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo;
import com.wellaria.zenverex.im.utils.GroupHandlerHolder;
import com.wellaria.zenverex.im.utils.HllChatLogUtil;
import com.wellaria.zenverex.im.utils.ImLocationUtil;
import com.wellaria.zenverex.im.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The chat library's facade for the host app: takes its IMConfig and starts the IM SDK and the
 * chat server client.
 */
public class HllChatHelper {
    private static final HllChatHelper INSTANCE = new HllChatHelper();

    /**
     * Title bar click of the chat page; set by the last chat opened with an OrderConfig.
     */
    public static OrderConfig.IOrderClickListener orderClickListener;

    private IMConfig config;
    private final Map<String, V2TIMConversationListener> conversationUnreadListeners = new ConcurrentHashMap<>();
    private String grayVersion;

    public static HllChatHelper get() {
        return INSTANCE;
    }

    /**
     * A config that fails IMConfig.checkSelf is not taken, and the library stays not inited.
     */
    public void init(IMConfig imConfig) {
        try {
            imConfig.checkSelf();
        } catch (Exception e) {
            HllChatLogUtil.printLog("HllChatHelper init " + e.getMessage());
            return;
        }
        config = imConfig;
        Utils.init(imConfig.application);
        com.wellaria.zenverex.im.utilcode.util.Utils.init(imConfig.application);
        PermissonHander.iPermissionCallback = imConfig.iPermissionCallback;
        ImLocationUtil.init(imConfig.getImLocationBusinessCall());
        TUIKit.init(imConfig.application, imConfig.appId);
        GroupChatManagerKit.setGroupHandler(GroupHandlerHolder.getInstance());
        RetrofitUtils.getInstance().init(imConfig.getOkHttpClient(), imConfig.getEveType(), imConfig.getImIp());
        AccountInfoStore.getInstance().setSharedPreferences(imConfig.application.getSharedPreferences("im_account_info", 0));
        TUIKit.addIMEventListener(AccountInfoStore.getInstance());
        ImChatUtil.init(imConfig);
        SdkInitHelper.getInstance().setInited(true);
    }

    /**
     * Null until init took a config.
     */
    public IMConfig getConfig() {
        return config;
    }

    public boolean isImLogin() {
        return ImLoginStateController.isImLogin();
    }

    /**
     * Gray release version sent with every chat request, when the host app set one.
     */
    public String getGrayVersion() {
        return grayVersion;
    }

    public void setGrayVersion(String grayVersion) {
        this.grayVersion = grayVersion;
    }

    public Disposable iMlogin(IMlBack<Boolean> back) {
        return ImChatUtil.iMlogin(back);
    }

    public Disposable logout(IMlBack<Boolean> back) {
        return ImChatUtil.logout(back);
    }

    public Disposable doForeground(IMlBack<Boolean> back) {
        return ImChatUtil.doForeground(back);
    }

    /**
     * One page of conversations from nextSeq; the holder keeps its own merged list until
     * removeConversionsHolder. otherSingle gives a one-off page instead.
     */
    public Disposable getConversions(IMlBack<MutableLiveData<ConversationsWrap>> back, int nextSeq, boolean otherSingle, Object holder) {
        return ImChatUtil.getConversions(back, nextSeq, otherSingle, holder, false);
    }

    public void removeConversionsHolder(Object holder) {
        ConversationManagerKit.getInstance().removeHolder(holder);
    }

    @SuppressWarnings("unchecked")
    public Disposable markC2CMessageAsRead(String imId, IMlBack<? super Boolean> back) {
        return ImChatUtil.markC2CMessageAsRead(imId, (IMlBack<Boolean>) back);
    }

    public Disposable markAllMessageAsRead(IMlBack<Boolean> back) {
        return ImChatUtil.markAllMessageAsRead(back);
    }

    public Disposable toC2CChat(String toChatPhone, IMlBack<Boolean> back, ChatConfig chatConfig) {
        return ImChatUtil.toC2CChat(toChatPhone, back, chatConfig);
    }

    public Disposable toC2CChatByImid(String imId, IMlBack<Boolean> back, ChatConfig chatConfig) {
        return ImChatUtil.toC2CChatByImid(imId, back, chatConfig);
    }

    @SuppressWarnings("unchecked")
    public Disposable deleteConversation(ConversationInfo conversationInfo, IMlBack<? super Boolean> back) {
        return ImChatUtil.deleteConversation(conversationInfo, (IMlBack<Boolean>) back);
    }

    public void addImEventListener(IMEventListener listener) {
        TUIKit.addIMEventListener(listener);
    }

    public void addUnreadWatcher(ConversationManagerKit.MessageUnreadWatcher watcher) {
        ConversationManagerKit.getInstance().addUnreadWatcher(watcher);
        ConversationManagerKit.getInstance().refreshUnreadTotal();
    }

    public void removeUnreadWatcher(ConversationManagerKit.MessageUnreadWatcher watcher) {
        ConversationManagerKit.getInstance().removeUnreadWatcher(watcher);
    }

    /**
     * Tells watcher the unread count of the one-to-one chat with phone (of bizType): now and each
     * time it changes. The phone is turned into the IM id through the account lookup.
     */
    public void addConversationUnreadListener(String phone, String bizType, ConversationManagerKit.MessageUnreadWatcher watcher) {
        removeConversationUnreadListener(phone, bizType);
        String key = phone + "_" + bizType;
        AccountInfoStore.getInstance().getOtherAccountInfoObservable(phone, bizType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountInfo -> {
                    final String conversationID = ImChatUtil.getConversationID(accountInfo.getImId(), false);
                    V2TIMConversationListener listener = new V2TIMConversationListener() {
                        @Override
                        public void onNewConversation(List<V2TIMConversation> conversationList) {
                            onConversationChanged(conversationList);
                        }

                        @Override
                        public void onConversationChanged(List<V2TIMConversation> conversationList) {
                            for (V2TIMConversation conversation : conversationList) {
                                if (conversationID.equals(conversation.getConversationID())) {
                                    watcher.updateUnread(conversation.getUnreadCount());
                                }
                            }
                        }
                    };
                    conversationUnreadListeners.put(key, listener);
                    V2TIMManager.getConversationManager().addConversationListener(listener);
                    V2TIMManager.getConversationManager().getConversation(conversationID, new com.tencent.imsdk.v2.V2TIMValueCallback<V2TIMConversation>() {
                        @Override
                        public void onSuccess(V2TIMConversation conversation) {
                            watcher.updateUnread(conversation.getUnreadCount());
                        }

                        @Override
                        public void onError(int code, String desc) {
                            watcher.updateUnread(0);
                        }
                    });
                }, throwable -> HllChatLogUtil.printLog("addConversationUnreadListener " + throwable.getMessage()));
    }

    public void removeConversationUnreadListener(String phone, String bizType) {
        V2TIMConversationListener listener = conversationUnreadListeners.remove(phone + "_" + bizType);
        if (listener != null) {
            V2TIMManager.getConversationManager().removeConversationListener(listener);
        }
    }
}
