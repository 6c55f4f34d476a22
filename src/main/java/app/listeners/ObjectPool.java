package app.listeners;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Pool of several owners. Made with a factory, it is a small stack of reusable objects: items
 * holds count pooled objects, and factory makes a new one when the pool is empty. Made with
 * (kind, byte), it is a striped lock: acquire(hash) locks the stripe the hash picks and returns
 * the handle that unlocks it when closed. Made with (direction, duration, interpolator, kind), it
 * is the settings of one card animation of the swipe deck.
 */
public final class ObjectPool {
    public final Object factory;
    public Object items = new Object[3];
    public int count;
    public final int kind;
    public final ReentrantLock[] stripes = new ReentrantLock[16];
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

    public ObjectPool(int kind, byte unused) {
        this.factory = null;
        this.kind = kind;
        this.direction = null;
        this.duration = 0;
        this.interpolator = null;
        // Only this constructor fills the stripes, so acquire works only on a pool made with
        // (kind, byte).
        for (int i = 0; i < this.stripes.length; i++) {
            this.stripes[i] = new ReentrantLock();
        }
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
        // count is clamped before the copy, so the copy never reads past the old array or writes
        // past the new one. For example, count 5 and capacity 3 keep the first three objects.
        final Object[] resized = new Object[capacity];
        this.count = Math.min(this.count, capacity);
        System.arraycopy((Object[]) this.items, 0, resized, 0, this.count);
        this.items = resized;
    }

    public final ReportedPostsErrorListener acquire(int hash) {
        // Clearing the sign bit keeps a negative hash in range. For example, -1 becomes
        // 2147483647, and % 16 gives stripe 15.
        ReentrantLock lock = this.stripes[(hash & 0x7fffffff) % this.stripes.length];
        lock.lock();
        // The stripe is already locked here. The caller must close the handle on the same thread
        // to unlock it.
        return new ReportedPostsErrorListener(lock);
    }
}
