package tasks;

import java.util.ArrayList;

import scheduling.TaskRunner;

/**
 * Tasks posted for one screen, so that they can all be cancelled at once.
 */
public final class TaskGroup {
    public final int kind;
    public final ArrayList<Runnable> tasks = new ArrayList<>();

    public TaskGroup(int kind) {
        this.kind = kind;
    }

    /**
     * Only tasks still waiting on the main thread are removed; one already running finishes.
     */
    public void cancelAll() {
        for (Runnable task : this.tasks) {
            TaskRunner.shared.cancel(task);
        }
        // Emptied, so the group can collect new tasks afterwards.
        this.tasks.clear();
    }
}
