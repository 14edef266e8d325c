// Stand-in for androidx.lifecycle.LifecycleRegistry (lifecycle-runtime): keeps a state and moves observers along.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private State state = State.INITIALIZED;
    private final LinkedHashMap<LifecycleObserver, Entry> observers = new LinkedHashMap<>();

    private static final class Entry {
        State state;
        final LifecycleEventObserver target;
        Entry(LifecycleObserver o, State s) { target = Lifecycling.lifecycleEventObserver(o); state = s; }
    }

    public LifecycleRegistry(LifecycleOwner provider) {
        this.owner = provider;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        if (observers.containsKey(observer)) return;
        Entry e = new Entry(observer, state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        observers.put(observer, e);
        sync(e);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public int getObserverCount() {
        return observers.size();
    }

    public void setCurrentState(State next) {
        if (state == next) return;
        if (state == State.INITIALIZED && next == State.DESTROYED) {
            state = next;
            return;
        }
        state = next;
        for (Map.Entry<LifecycleObserver, Entry> me : new ArrayList<>(observers.entrySet())) {
            if (observers.get(me.getKey()) == me.getValue()) sync(me.getValue());
        }
        if (state == State.DESTROYED) observers.clear();
    }

    public void markState(State next) {
        setCurrentState(next);
    }

    public void handleLifecycleEvent(Event event) {
        setCurrentState(event.getTargetState());
    }

    private void sync(Entry e) {
        while (e.state.compareTo(state) < 0) {
            Event up = Event.upFrom(e.state);
            if (up == null) break;
            e.state = up.getTargetState();
            e.target.onStateChanged(owner, up);
        }
        while (e.state.compareTo(state) > 0) {
            Event down = Event.downFrom(e.state);
            if (down == null) break;
            e.state = down.getTargetState();
            e.target.onStateChanged(owner, down);
        }
    }
}
