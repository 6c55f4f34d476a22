package app.listeners;

/**
 * A per-thread holder, by kind: kind 0 keeps SystemMetricsActivity's StringBuilder for formatting.
 */
public final class ThreadLocalFactory extends ThreadLocal {
    public final int kind;

    /**
     * initialValue is not overridden, so get returns null on a thread until set is called there.
     */
    public ThreadLocalFactory(int kind) {
        this.kind = kind;
    }
}
