package scheduling;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared runner of the chat list: submitted work runs on a background thread at the priority
 * it is given; posted work runs on the main thread.
 */
public final class TaskRunner {
    public static final TaskRunner shared = new TaskRunner();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool grows threads as work arrives and reuses idle ones.
     */
    public final ExecutorService background = Executors.newCachedThreadPool();

    public void submit(final Runnable task, final int priority) {
        this.background.execute(() -> {
            // Set per task, because a reused thread keeps the last priority; values outside 1 to
            // 10 throw IllegalArgumentException.
            Thread.currentThread().setPriority(priority);
            task.run();
        });
    }

    public void post(Runnable task) {
        this.mainHandler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        this.mainHandler.postDelayed(task, delayMillis);
    }

    /**
     * Removes only main-thread work still waiting; submitted background work is not touched.
     */
    public void cancel(Runnable task) {
        this.mainHandler.removeCallbacks(task);
    }
}
