// Stand-in for androidx.lifecycle.ViewModel (lifecycle-viewmodel): cleared when its store is cleared.
package androidx.lifecycle;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public abstract class ViewModel {
    private final Map<String, Object> bagOfTags = new HashMap<>();

    protected void onCleared() {
    }

    final void clear() {
        synchronized (bagOfTags) {
            for (Object value : bagOfTags.values()) {
                if (value instanceof Closeable) {
                    try {
                        ((Closeable) value).close();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        onCleared();
    }

    @SuppressWarnings("unchecked")
    <T> T setTagIfAbsent(String key, T newValue) {
        synchronized (bagOfTags) {
            Object previous = bagOfTags.get(key);
            if (previous == null) bagOfTags.put(key, newValue);
            return previous == null ? newValue : (T) previous;
        }
    }

    @SuppressWarnings("unchecked")
    <T> T getTag(String key) {
        synchronized (bagOfTags) {
            return (T) bagOfTags.get(key);
        }
    }
}
