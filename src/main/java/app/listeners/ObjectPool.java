package app.listeners;

import java.util.concurrent.locks.ReentrantLock;

/**
 * In its (kind, byte) role, a striped lock: acquire(hash) locks the stripe the hash picks and
 * returns the handle that unlocks it when closed.
 */
public final class ObjectPool {
    public final int kind;
    public final ReentrantLock[] stripes = new ReentrantLock[16];

    public ObjectPool(int kind, byte unused) {
        this.kind = kind;
        for (int i = 0; i < this.stripes.length; i++) {
            this.stripes[i] = new ReentrantLock();
        }
    }

    public final ReportedPostsErrorListener acquire(int hash) {
        ReentrantLock lock = this.stripes[(hash & 0x7fffffff) % this.stripes.length];
        lock.lock();
        return new ReportedPostsErrorListener(lock);
    }
}
