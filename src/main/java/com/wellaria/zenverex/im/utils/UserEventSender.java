/*
 * Keeps one shared sender whose observer list is created lazily, and forwards each event map to
 * every registered observer in the order they were added. With no observers registered, sendEvent
 * returns without doing anything.
 */
package com.wellaria.zenverex.im.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserEventSender {

    private static UserEventSender instance;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static UserEventSender getInstance() {
        if (instance == null){
            instance = new UserEventSender();
        }
        return instance;
    }

    List<EventObserver> eventObservers;

    /**
     * Null observers are ignored. The list exists only after the first observer is added, which is
     * why sendEvent checks for a null list.
     */
    void addEventObserver(EventObserver eventObserver) {

        if (eventObserver == null){
            return;
        }

        if (eventObservers == null) {
            eventObservers = new ArrayList<>();
        }
        eventObservers.add(eventObserver);

    }

    void sendEvent(Map<Object, Object> eventInfo) {

        if (eventObservers == null) return;

        for (EventObserver observer : eventObservers) {
            observer.onEnentCome(eventInfo);
        }
    }
}
