package app.listeners;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The handle of one lock stripe taken from ObjectPool.acquire; closing it unlocks the stripe.
 */
public final class ReportedPostsErrorListener implements AutoCloseable {
    public final ReentrantLock lock;

    public ReportedPostsErrorListener(ReentrantLock lock) {
        this.lock = lock;
    }

    @Override
    public final void close() {
        this.lock.unlock();
    }
}
