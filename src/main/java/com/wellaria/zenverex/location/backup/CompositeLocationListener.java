/*
 * Singleton that passes each location-controller event on to every registered listener, in
 * registration order. Listeners are held in a copy-on-write list, so a listener added during
 * delivery sees only later events. Null entries are skipped at delivery.
 */
package com.wellaria.zenverex.location.backup;

import com.wellaria.zenverex.location.HLLLocation;
import com.wellaria.zenverex.location.controller.ClientRequest;
import com.wellaria.zenverex.location.controller.GlobalLocationClient;

import java.util.concurrent.CopyOnWriteArrayList;

public class CompositeLocationListener implements LocationControllerListener {

    /**
     * Created eagerly when the class loads; getInstance only returns it.
     */
    private static CompositeLocationListener instance = new CompositeLocationListener();
    private final CopyOnWriteArrayList<LocationControllerListener> listeners =
            new CopyOnWriteArrayList<>();

    /**
     * Private so that all callers share the instance from getInstance.
     */
    private CompositeLocationListener() {

    }

    public static CompositeLocationListener getInstance() {
        return instance;
    }

    @Override
    public void onLocationStopped(GlobalLocationClient client) {
        for (LocationControllerListener listener : listeners) {
            if (listener != null) {
                listener.onLocationStopped(client);
            }
        }
    }

    @Override
    public void onLocationFailed(GlobalLocationClient client) {
        for (LocationControllerListener listener : listeners) {
            if (listener != null) {
                listener.onLocationFailed(client);
            }
        }
    }

    public void addListener(LocationControllerListener listener) {
        // The contains check keeps a listener from being added twice, which would deliver every
        // event to it twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onLocationStarted(GlobalLocationClient client) {
        for (LocationControllerListener listener : listeners) {
            if (listener != null) {
                listener.onLocationStarted(client);
            }
        }
    }

    @Override
    public void onLocationUpdated(GlobalLocationClient client, HLLLocation location, boolean firstLoc) {
        for (LocationControllerListener listener : listeners) {
            if (listener != null) {
                listener.onLocationUpdated(client, location, firstLoc);
            }
        }
    }

    /**
     * Client and request each have their own start and update overloads, and all of them are
     * relayed the same way.
     */
    @Override
    public void onLocationStarted(ClientRequest request) {
        for (LocationControllerListener listener : listeners) {
            if (listener != null) {
                listener.onLocationStarted(request);
            }
        }
    }

    @Override
    public void onLocationUpdated(ClientRequest request, HLLLocation location, boolean firstLoc) {
        for (LocationControllerListener listener : listeners) {
            if (listener != null) {
                listener.onLocationUpdated(request, location, firstLoc);
            }
        }
    }
}
