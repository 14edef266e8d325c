// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus, AAR only): named channels that deliver each post on the main thread to the observers whose owner is not destroyed; sticky observers also get the last post.
package com.jeremyliao.liveeventbus;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.core.Observable;
import com.jeremyliao.liveeventbus.utils.ThreadUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LiveEventBus {
    private static final Map<String, Channel<?>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LiveEventBus() {
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> Observable<T> channel(String key) {
        Channel<?> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new Channel<>();
            CHANNELS.put(key, channel);
        }
        return (Observable<T>) channel;
    }

    /** An untyped channel: get("key").post(value). */
    public static Observable<Object> get(String key) {
        return channel(key);
    }

    public static <T> Observable<T> get(String key, Class<T> type) {
        return channel(key);
    }

    /** A typed channel named by type argument only: get<T>("key") in Kotlin. */
    @SafeVarargs
    public static <T> Observable<T> get(String key, Class<T>... type) {
        return channel(key);
    }

    private static final class Channel<T> implements Observable<T> {
        private final LinkedHashMap<Observer<T>, LifecycleOwner> observers = new LinkedHashMap<>();
        private T last;
        private boolean hasValue;

        @Override
        public void post(T value) {
            if (ThreadUtils.isMainThread()) deliver(value);
            else MAIN.post(() -> deliver(value));
        }

        @Override
        public void postDelay(T value, long delay) {
            MAIN.postDelayed(() -> deliver(value), delay);
        }

        private void deliver(T value) {
            last = value;
            hasValue = true;
            for (Map.Entry<Observer<T>, LifecycleOwner> e : new LinkedHashMap<>(observers).entrySet()) {
                if (!observers.containsKey(e.getKey())) continue;
                LifecycleOwner owner = e.getValue();
                if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) continue;
                e.getKey().onChanged(value);
            }
        }

        private void add(LifecycleOwner owner, Observer<T> observer, boolean sticky) {
            Runnable add = () -> {
                if (owner != null) {
                    if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
                    owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                        if (event == Lifecycle.Event.ON_DESTROY) observers.remove(observer);
                    });
                }
                observers.put(observer, owner);
                if (sticky && hasValue) observer.onChanged(last);
            };
            if (ThreadUtils.isMainThread()) add.run(); else MAIN.post(add);
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            add(owner, observer, false);
        }

        @Override
        public void observeSticky(LifecycleOwner owner, Observer<T> observer) {
            add(owner, observer, true);
        }

        @Override
        public void observeForever(Observer<T> observer) {
            add(null, observer, false);
        }

        @Override
        public void observeStickyForever(Observer<T> observer) {
            add(null, observer, true);
        }

        @Override
        public void removeObserver(Observer<T> observer) {
            if (ThreadUtils.isMainThread()) observers.remove(observer);
            else MAIN.post(() -> observers.remove(observer));
        }
    }
}
