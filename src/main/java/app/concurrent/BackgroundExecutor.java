package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for cache writes of the chat lists.
 */
public final class BackgroundExecutor {
    public static final BackgroundExecutor instance = new BackgroundExecutor();

    /**
     * One thread runs the tasks one at a time, in the order submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Runs the task in the background; the kind only tells the callers' tasks apart.
     */
    public void execute(Runnable task, int kind) {
        // kind is not read.
        this.executor.execute(task);
    }
}
