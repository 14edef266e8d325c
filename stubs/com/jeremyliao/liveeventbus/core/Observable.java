// Stand-in for LiveEventBus (com.jeremyliao.liveeventbus, AAR only): one event channel.
package com.jeremyliao.liveeventbus.core;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

public interface Observable<T> {
    void post(T value);

    void postDelay(T value, long delay);

    void observe(LifecycleOwner owner, Observer<T> observer);

    void observeSticky(LifecycleOwner owner, Observer<T> observer);

    void observeForever(Observer<T> observer);

    void observeStickyForever(Observer<T> observer);

    void removeObserver(Observer<T> observer);
}
