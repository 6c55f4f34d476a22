/*
 * Continuation that retries deleting a user's files after a randomised delay. Mode 0 inspects a
 * finished attempt and either passes its task through or chains mode 1. Mode 1 waits on the
 * owner's main handler and then calls deleteUserFiles again with one fewer attempt.
 */
package app.admin;

import com.chat.canadadating.Reports.ReportedUserDelete;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class RetryDeleteStep implements Continuation {
    public final int mode;
    public final int attempt;
    public final UserDeletionStep successor;
    public final ReportedUserDelete owner;

    public RetryDeleteStep(final ReportedUserDelete owner, final int attempt, final UserDeletionStep successor, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.attempt = attempt;
        this.successor = successor;
    }

    @Override
    public final Object then(final Task task) {
        final UserDeletionStep successor = this.successor;
        final int attempt = this.attempt;
        final ReportedUserDelete owner = this.owner;
        switch (this.mode) {
            case 0: {
                Object result;
                // A retry is chained only for a failed task with more than one attempt left and no
                // cancellation, so a task at attempt 1 returns its failure unchanged.
                if (!task.isSuccessful() && attempt > 1 && !owner.cancelled) {
                    result = Tasks.forResult(null).continueWithTask(new RetryDeleteStep(owner, attempt, successor, 1));
                }
                else {
                    result = task;
                }
                return result;
            }
            default: {
                // Randomised wait that grows as fewer attempts remain
                final long delay = (long)(Math.random() * (500L * (4 - attempt)) * 2.0);
                final TaskCompletionSource backoff = new TaskCompletionSource();
                owner.mainHandler.postDelayed(() -> backoff.setResult(null), delay);
                // The retry starts once the posted delay has passed.
                return backoff.getTask().continueWithTask(retry -> owner.deleteUserFiles(successor, attempt - 1));
            }
        }
    }
}
