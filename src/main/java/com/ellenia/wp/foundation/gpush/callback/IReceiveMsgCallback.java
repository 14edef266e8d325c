/*
 * Callback contract for received push data: one method takes a pass-through payload message, the
 * other a notification meant for the status bar, each paired with a client id string.
 */
package com.ellenia.wp.foundation.gpush.callback;

import com.ellenia.wp.foundation.gpush.bean.NotificationMessage;
import com.ellenia.wp.foundation.gpush.bean.TransmitMessage;

public interface IReceiveMsgCallback {
    /**
     *
     * 接收消息透传(payload)
     *
     * @param clientId 一个服务ID
     */
    void onReceivedTransmitMessage(String clientId, TransmitMessage message);

    /**
     *
     * 接收推送通知(显示推送至通知栏)
     *
     * @param clientId 一个服务ID
     */
    void onReceivedNotificationMessage(String clientId, NotificationMessage message);
}
