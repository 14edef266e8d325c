// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): makes, sends and receives messages in this process; a sent message goes into its conversation, a message from another party comes in through receive (what the IM server would push).
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.setText(text);
        message.attach(message.textElem);
        return message;
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage message = createTextMessage(text);
        if (atUserList != null) {
            message.groupAtUserList.addAll(atUserList);
        }
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        message.customElem = new V2TIMCustomElem();
        message.customElem.setData(data);
        return message;
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE;
        message.imageElem = new V2TIMImageElem();
        message.imageElem.setPath(imagePath);
        message.attach(message.imageElem);
        return message;
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO;
        return message;
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        return message;
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION;
        message.locationElem = new V2TIMLocationElem();
        message.locationElem.setDesc(desc);
        message.locationElem.setLongitude(longitude);
        message.locationElem.setLatitude(latitude);
        message.attach(message.locationElem);
        return message;
    }

    /**
     * Sends to receiver (one-to-one) or groupID; needs a logged-in user. The message goes into its
     * conversation and the callback gets it back marked sent.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) {
                callback.onError(V2TIMManager.ERR_NOT_LOGIN, "not logged in");
            }
            return message.msgID;
        }
        if ((receiver == null || receiver.isEmpty()) && (groupID == null || groupID.isEmpty())) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) {
                callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "no receiver");
            }
            return message.msgID;
        }
        message.self = true;
        message.sender = manager.getLoginUser();
        message.userID = groupID == null || groupID.isEmpty() ? receiver : null;
        message.groupID = groupID == null || groupID.isEmpty() ? null : groupID;
        message.offlinePushInfo = offlinePushInfo;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        V2TIMManager.getConversationManager().add(message);
        if (callback != null) {
            callback.onSuccess(message);
        }
        return message.msgID;
    }

    /**
     * A message from another party arrives: fromUserID sent it to the logged-in user, or to groupID
     * when that is given. It goes into its conversation and to every message listener.
     */
    public void receive(String fromUserID, String groupID, V2TIMMessage message) {
        message.self = false;
        message.sender = fromUserID;
        String nickName = V2TIMManager.getInstance().nickName(fromUserID);
        message.nickName = nickName == null ? fromUserID : nickName;
        message.userID = groupID == null ? fromUserID : null;
        message.groupID = groupID;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        V2TIMManager.getConversationManager().add(message);
        for (V2TIMAdvancedMsgListener listener : listeners) {
            listener.onRecvNewMessage(message);
        }
    }

    /**
     * Newest first, older than lastMsg when it is given; answered on the main thread after the call returns.
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.getConversationManager().find("c2c_" + userID), count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.getConversationManager().find("group_" + groupID), count, lastMsg, callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead(V2TIMManager.getConversationManager().find("c2c_" + userID), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead(V2TIMManager.getConversationManager().find("group_" + groupID), callback);
    }

    public void markAllMessageAsRead(V2TIMCallback callback) {
        for (V2TIMConversation conversation : V2TIMManager.getConversationManager().all()) {
            V2TIMManager.getConversationManager().markRead(conversation);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        clear(V2TIMManager.getConversationManager().find("c2c_" + userID), callback);
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        clear(V2TIMManager.getConversationManager().find("group_" + groupID), callback);
    }

    private void history(V2TIMConversation conversation, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> result = new ArrayList<>();
        if (conversation != null) {
            int end = conversation.messages.size();
            if (lastMsg != null) {
                int index = conversation.messages.indexOf(lastMsg);
                if (index >= 0) {
                    end = index;
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(conversation.messages.get(i));
            }
        }
        // as the SDK reads its store: the page comes later, on the main thread
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }

    private void markRead(V2TIMConversation conversation, V2TIMCallback callback) {
        if (conversation != null) {
            V2TIMManager.getConversationManager().markRead(conversation);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void clear(V2TIMConversation conversation, V2TIMCallback callback) {
        if (conversation != null) {
            conversation.messages.clear();
            conversation.lastMessage = null;
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    void clearListeners() {
        listeners.clear();
    }
}
