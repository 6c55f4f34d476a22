package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the reported comments cache work, one task at a time, off the main thread.
 */
public final class TaskRunner {
    /**
     * One thread: tasks run in submission order, never two at once.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void submit(Runnable task) {
        executor.execute(task);
    }
}
