package app.listeners;

/**
 * A small stack of reusable objects: items holds count pooled objects, and factory makes a new one
 * when the pool is empty.
 */
public final class ObjectPool {
    public final Object factory;
    public Object items = new Object[3];
    public int count;

    public ObjectPool(final Object factory) {
        this.factory = factory;
    }

    /**
     * Resizes the pool; pooled objects past the new capacity are dropped.
     */
    public final void setCapacity(final int capacity) {
        final Object[] resized = new Object[capacity];
        this.count = Math.min(this.count, capacity);
        System.arraycopy((Object[]) this.items, 0, resized, 0, this.count);
        this.items = resized;
    }
}
