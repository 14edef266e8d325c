package com.wellaria.zenverex.im.utils;

import android.util.Pair;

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
}
