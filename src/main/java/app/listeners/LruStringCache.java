package app.listeners;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SystemMetricsActivity's texts by the number they format, at most capacity of them.
 */
public final class LruStringCache {
    public final LinkedHashMap<Long, Object> values;

    public LruStringCache(final int capacity) {
        // Access order makes get count as a use, so past capacity the least recently read text
        // goes first.
        this.values = new LinkedHashMap<Long, Object>(capacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, Object> eldest) {
                return size() > capacity;
            }
        };
    }

    public final synchronized Object get(long key, Object defaultValue) {
        Object value = this.values.get(key);
        // A stored null also yields defaultValue.
        return value != null ? value : defaultValue;
    }

    public final synchronized void put(Object value, long key) {
        this.values.put(key, value);
    }

    public final synchronized int size() {
        return this.values.size();
    }

    public final synchronized void clear() {
        this.values.clear();
    }
}
