/*
 * Continuation run after a rollback that always ends in a failed task. The original message gets a
 * suffix saying whether the rollback succeeded, and the original error becomes the cause. Both
 * modes behave the same.
 */
package app.admin;

import app.tasks.TaskUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
                String failureMessage;
                // The suffix depends only on whether the rollback task succeeded, not on the
                // original error.
                if (task.isSuccessful()) {
                    failureMessage = TaskUtils.concat(message, " (rollback completed)");
                }
                else {
                    failureMessage = TaskUtils.concat(message, " (rollback also failed)");
                }
                // A null original error is replaced by an "Unknown error" exception, so the
                // returned failure always carries a cause.
                return Tasks.forException(new Exception(failureMessage, (error == null) ? new Exception("Unknown error") : error));
            }
            case 0: {
                String failureMessage;
                if (task.isSuccessful()) {
                    failureMessage = TaskUtils.concat(message, " (rollback completed)");
                }
                else {
                    failureMessage = TaskUtils.concat(message, " (rollback also failed)");
                }
                return Tasks.forException(new Exception(failureMessage, (error == null) ? new Exception("Unknown error") : error));
            }
        }
    }
}
