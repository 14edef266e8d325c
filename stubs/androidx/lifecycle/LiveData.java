// Stand-in for androidx.lifecycle.LiveData (lifecycle-livedata-core): holds a value and delivers it to active observers.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    static final Object NOT_SET = new Object();
    private static Handler mainHandler;

    private Object data = NOT_SET;
    private int version = -1;
    private int activeCount = 0;
    private final LinkedHashMap<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();

    public LiveData() {
    }

    public LiveData(T value) {
        data = value;
        version = 0;
    }

    private abstract class Wrapper {
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;
        Wrapper(Observer<? super T> observer) { this.observer = observer; }
        abstract boolean shouldBeActive();
        boolean isAttachedTo(LifecycleOwner owner) { return false; }
        void detach() {}
        void activeStateChanged(boolean newActive) {
            if (newActive == active) return;
            active = newActive;
            changeActiveCount(active ? 1 : -1);
            if (active) dispatch(this);
        }
    }

    private class BoundWrapper extends Wrapper implements LifecycleEventObserver {
        final LifecycleOwner owner;
        BoundWrapper(LifecycleOwner owner, Observer<? super T> observer) { super(observer); this.owner = owner; }
        @Override boolean shouldBeActive() { return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED); }
        @Override boolean isAttachedTo(LifecycleOwner o) { return owner == o; }
        @Override void detach() { owner.getLifecycle().removeObserver(this); }
        @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            activeStateChanged(shouldBeActive());
        }
    }

    private class AlwaysWrapper extends Wrapper {
        AlwaysWrapper(Observer<? super T> observer) { super(observer); }
        @Override boolean shouldBeActive() { return true; }
    }

    private void changeActiveCount(int change) {
        int before = activeCount;
        activeCount += change;
        if (before == 0 && activeCount > 0) onActive();
        else if (before > 0 && activeCount == 0) onInactive();
    }

    @SuppressWarnings("unchecked")
    private void dispatch(Wrapper w) {
        if (!w.active || data == NOT_SET) return;
        if (!w.shouldBeActive()) { w.activeStateChanged(false); return; }
        if (w.lastVersion >= version) return;
        w.lastVersion = version;
        w.observer.onChanged((T) data);
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
        Wrapper existing = observers.get(observer);
        if (existing != null) {
            if (!existing.isAttachedTo(owner)) throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            return;
        }
        BoundWrapper w = new BoundWrapper(owner, observer);
        observers.put(observer, w);
        owner.getLifecycle().addObserver(w);
    }

    public void observeForever(Observer<? super T> observer) {
        if (observers.containsKey(observer)) return;
        AlwaysWrapper w = new AlwaysWrapper(observer);
        observers.put(observer, w);
        w.activeStateChanged(true);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper w = observers.remove(observer);
        if (w == null) return;
        w.detach();
        w.activeStateChanged(false);
    }

    public void removeObservers(LifecycleOwner owner) {
        for (Map.Entry<Observer<? super T>, Wrapper> e : new ArrayList<>(observers.entrySet())) {
            if (e.getValue().isAttachedTo(owner)) removeObserver(e.getKey());
        }
    }

    protected void postValue(T value) {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> setValue(value));
    }

    protected void setValue(T value) {
        version++;
        data = value;
        for (Wrapper w : new ArrayList<>(observers.values())) dispatch(w);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return data == NOT_SET ? null : (T) data;
    }

    public boolean isInitialized() {
        return data != NOT_SET;
    }

    int getVersion() {
        return version;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    public boolean hasActiveObservers() {
        return activeCount > 0;
    }
}
