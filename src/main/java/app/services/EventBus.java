package app.services;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the feed rows' work on the main thread: post for renders, enqueue for count reloads, which
 * with a priority above 0 wait that many milliseconds so that renders already posted go first.
 */
public final class EventBus {
    public static final EventBus instance = new EventBus();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final void post(final Runnable task) {
        this.handler.post(task);
    }

    public final void enqueue(final Runnable task, final int priority) {
        this.handler.postDelayed(task, priority);
    }
}
