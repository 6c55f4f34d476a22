package app.listeners;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In its (capacity, kind) role, a small value cache by key: SettingsActivity keeps its memory tier
 * and its pending string forms in it. Past the capacity, the least recently used entry goes.
 */
public final class AlertDialogBuilder {
    public final int kind;
    public final LinkedHashMap<String, Object> values;

    public AlertDialogBuilder(final int capacity, int kind) {
        this.kind = kind;
        // Access order (true) makes get count as a use. With capacity 2: put a, put b, get a, put
        // c removes b.
        this.values = new LinkedHashMap<String, Object>(capacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                return size() > capacity;
            }
        };
    }

    public final synchronized Object get(String key) {
        return this.values.get(key);
    }

    /**
     * The value comes first, then the key.
     */
    public final synchronized void put(Object value, String key) {
        this.values.put(key, value);
    }

    /**
     * Returns a copy, so callers can iterate it without holding the lock.
     */
    public final synchronized HashSet<String> keys() {
        return new HashSet<>(this.values.keySet());
    }

    public final synchronized void clear() {
        this.values.clear();
    }
}
