// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): init, login state and profiles kept in this process; no IM server is reached.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_INITIALIZED = 6013;
    public static final int ERR_NOT_LOGIN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager();

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();
    private int sdkAppID;
    private String loginUser;
    private String lastUser;
    private String userSig;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public V2TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public boolean initSDK(Context context, int sdkAppID, Object config, V2TIMSDKListener listener) {
        if (sdkAppID == 0) {
            return false;
        }
        this.sdkAppID = sdkAppID;
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
        return true;
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    /** Tells the group listeners of a group event on the main thread, as the SDK calls back. */
    void notifyGroup(java.util.function.Consumer<V2TIMGroupListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (V2TIMGroupListener listener : groupListeners) {
                event.accept(listener);
            }
        });
    }

    public int getSdkAppID() {
        return sdkAppID;
    }

    /**
     * Needs initSDK first and a non-empty user id and signature. Logging in as another user starts
     * with no conversations.
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (sdkAppID == 0) {
            callback.onError(ERR_SDK_NOT_INITIALIZED, "sdk not init");
            return;
        }
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        if (!userID.equals(lastUser)) {
            CONVERSATION_MANAGER.clear();
        }
        loginUser = userID;
        lastUser = userID;
        this.userSig = userSig;
        callback.onSuccess();
        for (V2TIMSDKListener listener : sdkListeners) {
            listener.onConnectSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        userSig = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int getLoginStatus() {
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * The server drops this login (the same account logged in elsewhere).
     */
    public void kickOffline() {
        loginUser = null;
        userSig = null;
        for (V2TIMSDKListener listener : sdkListeners) {
            listener.onKickedOffline();
        }
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (loginUser == null) {
            callback.onError(ERR_NOT_LOGIN, "not logged in");
            return;
        }
        V2TIMUserFullInfo profile = profile(loginUser);
        if (info.getNickName() != null) {
            profile.setNickname(info.getNickName());
        }
        if (info.getFaceUrl() != null) {
            profile.setFaceUrl(info.getFaceUrl());
        }
        if (info.getSelfSignature() != null) {
            profile.setSelfSignature(info.getSelfSignature());
        }
        if (info.getCustomInfo() != null) {
            profile.getCustomInfo().putAll(info.getCustomInfo());
        }
        callback.onSuccess();
    }

    /**
     * Profiles as set by their users in this process; a user who set none gets an empty one.
     */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (userIDList == null || userIDList.isEmpty()) {
            callback.onError(ERR_INVALID_PARAMETERS, "userIDList is empty");
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String userID : userIDList) {
            list.add(profile(userID));
        }
        callback.onSuccess(list);
    }

    /**
     * Another user names itself, as the IM server hears it from that user's own device (e.g. the driver's app).
     */
    public void setNickname(String userID, String nickName) {
        profile(userID).setNickname(nickName);
    }

    /**
     * Another user's app puts an entry in its own profile, as this app does at its IM login (e.g. the chat SDK version).
     */
    public void setCustomInfo(String userID, String key, byte[] value) {
        profile(userID).getCustomInfo().put(key, value);
    }

    /** The nickname userID set in its profile, null if none. */
    String nickName(String userID) {
        V2TIMUserFullInfo profile = profiles.get(userID);
        return profile == null ? null : profile.getNickName();
    }

    private V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo profile = profiles.get(userID);
        if (profile == null) {
            profile = new V2TIMUserFullInfo(userID);
            profiles.put(userID, profile);
        }
        return profile;
    }
}
