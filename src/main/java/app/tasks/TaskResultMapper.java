package app.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Maps a finished task to a result of no value. Kind 4 follows a token refresh; kind 5 follows
 * Tasks.whenAllComplete and fails with the first failure among the tasks it waited for.
 */
public final class TaskResultMapper implements Continuation {
    public final int kind;

    public TaskResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (this.kind) {
            case 5:
                // Kind 5 expects the result to be the list of awaited tasks. The first failed one,
                // in list order, rethrows its own exception.
                for (Task finished : (List<Task>) task.getResult()) {
                    if (!finished.isSuccessful()) {
                        throw finished.getException();
                    }
                }
                return null;
            // Every other kind, including 4, completes with null and never looks at the task.
            default:
                return null;
        }
    }
}
