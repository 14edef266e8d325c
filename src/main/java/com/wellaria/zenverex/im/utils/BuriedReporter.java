package com.wellaria.zenverex.im.utils;

import android.util.Pair;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable;

/**
 * Tracking events of clicks inside the chat.
 */
public class BuriedReporter {

    /**
     * The order card of the chat was clicked.
     */
    @SuppressWarnings("unchecked")
    public static void reportOrderClick(String orderUuid, int orderStatus) {
        IMBuriedPointObservable.getInstance().buriedImOrderClick(new Pair<>("order_uuid", String.valueOf(orderUuid)),
                new Pair<>("order_status", String.valueOf(orderStatus)));
    }

    /**
     * A chat card (or a button or picture on it) was clicked; position tells which part.
     */
    @SuppressWarnings("unchecked")
    public static void reportChatCardClickEvent(V2TIMMessage message, int position) {
        IMBuriedPointObservable.getInstance().buriedChatCardClick(new Pair<>("msg_id", String.valueOf(message.getMsgID())),
                new Pair<>("sender_im_id", String.valueOf(message.getSender())),
                new Pair<>("click_position", String.valueOf(position)));
    }

    /**
     * The call-back line of a privacy-number dial message was clicked.
     */
    @SuppressWarnings("unchecked")
    public static void reportPrivacyNumberClick(String sender, String orderUuid, int orderStatus, int position) {
        IMBuriedPointObservable.getInstance().buriedImCallbackClick(new Pair<>("sender_im_id", String.valueOf(sender)),
                new Pair<>("order_uuid", String.valueOf(orderUuid)),
                new Pair<>("order_status", String.valueOf(orderStatus)),
                new Pair<>("click_position", String.valueOf(position)));
    }
}
