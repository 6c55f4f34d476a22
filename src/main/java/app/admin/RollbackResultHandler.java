package app.admin;

import app.tasks.TaskUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Always yields a failed task; the task only decides whether the message says the rollback
 * completed or also failed. Modes 0 and default behave alike.
 */
public final class RollbackResultHandler implements Continuation {
    public final int mode;
    public final Exception error;
    public final String message;

    public RollbackResultHandler(final String message, final Exception error, final int mode) {
        this.mode = mode;
        this.message = message;
        this.error = error;
    }

    @Override
    public final Object then(final Task task) {
        final Exception error = this.error;
        final String message = this.message;
        switch (this.mode) {
            default: {
                String s;
                if (task.isSuccessful()) {
                    s = TaskUtils.concat(message, " (rollback completed)");
                }
                else {
                    s = TaskUtils.concat(message, " (rollback also failed)");
                }
                // The original error is kept as the cause, with a placeholder when it is null.
                return Tasks.forException(new Exception(s, (error == null) ? new Exception("Unknown error") : error));
            }
            case 0: {
                String s2;
                if (task.isSuccessful()) {
                    s2 = TaskUtils.concat(message, " (rollback completed)");
                }
                else {
                    s2 = TaskUtils.concat(message, " (rollback also failed)");
                }
                return Tasks.forException(new Exception(s2, (error == null) ? new Exception("Unknown error") : error));
            }
        }
    }
}
