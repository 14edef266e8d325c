package com.wellaria.zenverex.map.monitor.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The single background thread the map monitor loads and reports on.
 */
public final class MonitorThreadPool {

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "map-monitor");
        thread.setDaemon(true);
        return thread;
    });

    private MonitorThreadPool() {
    }
}
