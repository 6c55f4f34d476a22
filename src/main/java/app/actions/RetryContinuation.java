/*
 * Retries a DeleteStep for a bounded number of attempts. Mode 0 inspects one attempt's outcome and
 * chains mode 1 only on failure, with attempts left and the activity alive. Mode 1 waits a random
 * delay, runs step.get() again, and returns to mode 0 with one attempt fewer. The chain ends with
 * the last attempt's task.
 */
package app.actions;

import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

public final class RetryContinuation implements Continuation {
    public final int mode;
    public final DeleteActivity activity;
    public final int attemptsLeft;
    public final DeleteStep step;

    public RetryContinuation(DeleteActivity deleteActivity, int attemptsLeft, DeleteStep deleteStep, int mode) {
        this.mode = mode;
        this.activity = deleteActivity;
        this.attemptsLeft = attemptsLeft;
        this.step = deleteStep;
    }

    @Override
    public final Object then(Task task) {
        switch (this.mode) {
            case 0:
                // Starting from 3, a failure in mode 0 leads to mode 1 with 3, which waits up to
                // 1000 ms. Another failure leads to mode 1 with 2, which waits up to 2000 ms. With
                // 1 left, the third failure is returned. Only isDestroyed is checked here, not
                // isPaused.
                return !task.isSuccessful() && this.attemptsLeft > 1 && !this.activity.isDestroyed ? Tasks.forResult(null).continueWithTask(new RetryContinuation(this.activity, this.attemptsLeft, this.step, 1)) : task;
            default:
                // The jitter grows with each attempt already used; the attempt starts once it has passed.
                long delay = (long) (Math.random() * ((4 - this.attemptsLeft) * 500L) * 2.0);
                TaskCompletionSource backoff = new TaskCompletionSource();
                this.activity.mainHandler.postDelayed(() -> backoff.setResult(null), delay);
                return backoff.getTask().continueWithTask(retry -> this.step.get()).continueWithTask(new RetryContinuation(this.activity, this.attemptsLeft - 1, this.step, 0));
        }
    }
}
