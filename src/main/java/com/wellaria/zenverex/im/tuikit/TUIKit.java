package com.wellaria.zenverex.im.tuikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.wellaria.zenverex.im.ImLoginStateController;
import com.wellaria.zenverex.im.tuikit.base.IMEventListener;
import com.wellaria.zenverex.im.tuikit.base.IUIKitCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry of the chat UI kit: starts the IM SDK, logs the user in and out and hands the SDK's
 * events to the IMEventListeners added.
 */
public class TUIKit {
    private static final String MODULE = "TUIKit";
    private static Context sAppContext;
    private static final List<IMEventListener> sIMEventListeners = new CopyOnWriteArrayList<>();

    public static boolean init(Context context, int sdkAppID) {
        sAppContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        V2TIMManager.getConversationManager().addConversationListener(CONVERSATION_LISTENER);
        V2TIMManager.getMessageManager().addAdvancedMsgListener(MESSAGE_LISTENER);
        return V2TIMManager.getInstance().initSDK(sAppContext, sdkAppID, null, SDK_LISTENER);
    }

    public static void addIMEventListener(IMEventListener listener) {
        if (listener != null && !sIMEventListeners.contains(listener)) {
            sIMEventListeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        sIMEventListeners.remove(listener);
    }

    private static final V2TIMSDKListener SDK_LISTENER = new V2TIMSDKListener() {
        @Override
        public void onConnectSuccess() {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onKickedOffline() {
            ImLoginStateController.onForceOffline();
            for (IMEventListener listener : sIMEventListeners) {
                listener.onForceOffline();
            }
        }

        @Override
        public void onUserSigExpired() {
            ImLoginStateController.onUserSigExpired();
            for (IMEventListener listener : sIMEventListeners) {
                listener.onUserSigExpired();
            }
        }
    };

    private static final V2TIMConversationListener CONVERSATION_LISTENER = new V2TIMConversationListener() {
        @Override
        public void onNewConversation(List<V2TIMConversation> conversationList) {
            onConversationChanged(conversationList);
        }

        @Override
        public void onConversationChanged(List<V2TIMConversation> conversationList) {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onRefreshConversation(conversationList);
            }
        }

        @Override
        public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
            com.wellaria.zenverex.im.tuikit.modules.conversation.ConversationManagerKit.getInstance().refreshUnreadTotal();
        }
    };

    private static final V2TIMAdvancedMsgListener MESSAGE_LISTENER = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            for (IMEventListener listener : sIMEventListeners) {
                listener.onNewMessage(msg);
            }
        }
    };

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }
        });
    }

    public static void logout(final IUIKitCallBack callBack) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(MODULE, code, desc);
            }
        });
    }
}
