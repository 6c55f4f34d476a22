package app.users;

import androidx.core.util.Consumer;

/**
 * Hands a loaded snapshot to its callback on the thread it is posted to.
 */
public final class ConsumerRunnable implements Runnable {
    public final Consumer callback;
    public final Object value;
    public final int kind;

    public ConsumerRunnable(Consumer callback, Object value, int kind) {
        this.callback = callback;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The value reaches the callback as it is, including null. The callback does its own cast.
        this.callback.accept(this.value);
    }
}
