/*
 * Routes events keyed by an integer type to IEvent listeners and always delivers them on the
 * Android main thread. register files a listener under each given type in a shared map. dispatch
 * looks up the type and posts one runnable per listener to a main-looper Handler, so listeners run
 * after dispatch returns, in registration order.
 */
package com.wellaria.zenverex.map.xlcommon.event;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventCenter {

    private final static EventCenter instance = new EventCenter();
    /**
     * Accessed only inside the synchronized methods. Each per-type list is copy-on-write, so the
     * loop in dispatch walks a snapshot.
     */
    private final Map<Integer, List<IEvent>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return instance;
    }

    /**
     * Adds the listener for each of the event types.
     */
    public synchronized void register(List<Integer> eventTypes, IEvent listener) {
        // There is no duplicate check: registering the same listener twice for a type makes it
        // receive each event twice.
        for (Integer eventType : eventTypes) {
            List<IEvent> list = listeners.get(eventType);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(eventType, list);
            }
            list.add(listener);
        }
    }

    public synchronized void dispatch(int eventType, final Object... args) {
        List<IEvent> listeners = this.listeners.get(eventType);
        if (listeners == null) {
            return;
        }

        for (final IEvent listener : listeners) {
            // The post happens even when the caller is already on the main thread, so onEvent is
            // always deferred. All listeners receive the same args array.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEvent(eventType, args);
                }
            });
        }
    }
}
