/*
 * Retries a failed batch delete with random delays that grow. Mode 0 looks at a finished batch: a
 * failure while attempt is above 1 and nothing was cancelled schedules mode 1, and otherwise the
 * task is returned unchanged. Mode 1 waits, calls deleteBatch with the reference, count and key
 * taken from next, and then chains a new mode 0 step with attempt lowered by one. So the attempts
 * count down until a batch succeeds or attempt reaches 1.
 */
package app.actions;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class RetryDelayContinuation implements Continuation {
    public final int mode;
    public final BulkDeleteActivity activity;
    public final int attempt;
    public final DeleteContinuation next;

    public RetryDelayContinuation(BulkDeleteActivity activity, int attempt, DeleteContinuation next, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.attempt = attempt;
        this.next = next;
    }

    @Override
    public final Object then(Task task) {
        switch (mode) {
            case 0:
                // With attempt at 1 the failure is returned as it is, which ends the retries.
                if (!task.isSuccessful() && attempt > 1 && !activity.cancelled) {
                    // Tasks.forResult gives a task that has already completed, so the mode 1 step
                    // starts at once.
                    return Tasks.forResult(null).continueWithTask(
                            new RetryDelayContinuation(activity, attempt, next, 1));
                }
                return task;

            default:
                // The delay bound grows as attempt falls: attempt 3 gives up to 1000 ms, attempt 2
                // up to 2000 ms; the retry starts once it has passed.
                long delayMs = (long)(Math.random() * ((4 - attempt) * 500L) * 2.0);

                TaskCompletionSource backoff = new TaskCompletionSource();
                activity.mainHandler.postDelayed(() -> backoff.setResult(null), delayMs);

                BulkDeleteActivity nextActivity = next.activity;
                int nextCount = next.count;
                // next supplies only its fields here; its own then is not called.
                String nextKey = (String) next.payload;

                return backoff.getTask().continueWithTask(retry -> nextActivity.deleteBatch(next.reference, nextCount, nextKey))
                        .continueWithTask(new RetryDelayContinuation(activity, attempt - 1, next, 0));
        }
    }
}
