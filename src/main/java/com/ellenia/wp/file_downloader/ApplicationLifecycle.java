/*
 * Tracks whether an observed lifecycle is between ON_START and ON_STOP, storing the result in
 * started. It pushes true on start and false on stop to each registered LifecycleCallback. It is a
 * lazily created process-wide singleton; the other lifecycle events are observed but do nothing.
 */
package com.ellenia.wp.file_downloader;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ellenia.wp.file_downloader.callback.LifecycleCallback;

import java.util.HashSet;
import java.util.Set;

class ApplicationLifecycle implements LifecycleObserver {
    private static volatile ApplicationLifecycle instance;
    private boolean started;
    private final Set<LifecycleCallback> callbacks = new HashSet<>();

    private ApplicationLifecycle() {
    }

    /**
     * Double-checked locking: volatile makes other threads see a fully built object, the local
     * copy saves a second volatile read on the fast path, and the recheck inside the lock stops
     * two threads from both creating an instance.
     */
    public static ApplicationLifecycle getInstance() {
        ApplicationLifecycle lifecycle = instance;
        if (lifecycle == null) {
            synchronized (ApplicationLifecycle.class) {
                lifecycle = instance;
                if (lifecycle == null) {
                    lifecycle = instance = new ApplicationLifecycle();
                }
            }
        }
        return lifecycle;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        started = true;
        notifyStarted();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        started = false;
        notifyStopped();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    /**
     * Iterates the HashSet while holding this object's lock; each callback runs on the thread that
     * delivered the lifecycle event.
     */
    private synchronized void notifyStarted() {
        for (LifecycleCallback callback : callbacks) {
            callback.onForegroundChanged(true);
        }
    }

    private synchronized void notifyStopped() {
        for (LifecycleCallback callback : callbacks) {
            callback.onForegroundChanged(false);
        }
    }
}
