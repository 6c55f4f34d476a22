package app.admin;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.List;

/**
 * Continuation over the task list of Tasks.whenAllComplete (kind 6): fails with the first failed
 * task's exception, so the combined step fails when any of its parts failed.
 */
public final class CapacityFactory implements Continuation {
    public final int kind;

    public CapacityFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // The whenAllComplete task itself succeeds even when parts fail; e.g. parts [ok, failed,
        // failed] throw the second part's exception.
        for (Task<?> part : (List<Task<?>>) task.getResult()) {
            if (!part.isSuccessful()) {
                Exception exception = part.getException();
                throw exception != null ? exception : new Exception("Unknown error");
            }
        }
        return null;
    }
}
