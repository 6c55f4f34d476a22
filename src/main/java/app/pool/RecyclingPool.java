package app.pool;

import androidx.core.util.Supplier;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Map;

/**
 * Keeps up to capacity emptied collections for reuse; acquire makes a new one when none is kept.
 */
public final class RecyclingPool {
    public final int capacity;
    public final Supplier factory;
    public final ArrayDeque<Object> items = new ArrayDeque<>();

    public RecyclingPool(int capacity, Supplier factory) {
        this.capacity = capacity;
        this.factory = factory;
    }

    public final synchronized Object acquire() {
        Object item = this.items.poll();
        // The factory is called only when no item is kept.
        return item != null ? item : this.factory.get();
    }

    public final synchronized void release(Object item) {
        if (item instanceof Collection) {
            ((Collection) item).clear();
        } else if (item instanceof Map) {
            ((Map) item).clear();
        }
        // An item is emptied even when it is dropped. Once capacity items are kept, later ones are
        // discarded.
        if (this.items.size() < this.capacity) {
            // push and poll both work at the head, so the last released item is reused first. A
            // null item throws here.
            this.items.push(item);
        }
    }

    public final synchronized void clear() {
        this.items.clear();
    }
}
