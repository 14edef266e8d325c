package com.wellaria.zenverex.im.utils;

import java.util.Map;

/**
 * Gets each event map UserEventSender sends.
 */
public interface EventObserver {
    void onEnentCome(Map<Object, Object> eventInfo);
}
