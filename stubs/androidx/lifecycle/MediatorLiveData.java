// Stand-in for androidx.lifecycle.MediatorLiveData (lifecycle-livedata): follows sources while it is active.
package androidx.lifecycle;

import java.util.HashMap;
import java.util.Map;

public class MediatorLiveData<T> extends MutableLiveData<T> {
    private final Map<LiveData<?>, Source<?>> sources = new HashMap<>();

    private static final class Source<V> implements Observer<V> {
        final LiveData<V> liveData;
        final Observer<? super V> observer;
        int version = -1;
        Source(LiveData<V> liveData, Observer<? super V> observer) { this.liveData = liveData; this.observer = observer; }
        void plug() { liveData.observeForever(this); }
        void unplug() { liveData.removeObserver(this); }
        @Override public void onChanged(V v) {
            if (version != liveData.getVersion()) {
                version = liveData.getVersion();
                observer.onChanged(v);
            }
        }
    }

    public <S> void addSource(LiveData<S> source, Observer<? super S> onChanged) {
        Source<S> s = new Source<>(source, onChanged);
        Source<?> existing = sources.get(source);
        if (existing != null) {
            if (existing.observer != onChanged) throw new IllegalArgumentException("This source was already added with the different observer");
            return;
        }
        sources.put(source, s);
        if (hasActiveObservers()) s.plug();
    }

    public <S> void removeSource(LiveData<S> toRemove) {
        Source<?> s = sources.remove(toRemove);
        if (s != null) s.unplug();
    }

    @Override
    protected void onActive() {
        for (Source<?> s : sources.values()) s.plug();
    }

    @Override
    protected void onInactive() {
        for (Source<?> s : sources.values()) s.unplug();
    }
}
