package app.listeners;

/**
 * One class in two roles, told apart by its constructor. A small stack of reusable objects: items
 * holds count pooled objects, and factory makes a new one when the pool is empty. Or, in its
 * (direction, duration, interpolator, kind) role, the settings of one card animation of the swipe
 * deck.
 */
public final class ObjectPool {
    public final Object factory;
    public Object items = new Object[3];
    public int count;

    public final int kind;
    public final Object direction;
    public final int duration;
    public final Object interpolator;

    public ObjectPool(final Object factory) {
        this.factory = factory;
        this.kind = 0;
        this.direction = null;
        this.duration = 0;
        this.interpolator = null;
    }

    public ObjectPool(Object direction, int duration, Object interpolator, int kind) {
        this.factory = null;
        this.kind = kind;
        this.direction = direction;
        this.duration = duration;
        this.interpolator = interpolator;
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
