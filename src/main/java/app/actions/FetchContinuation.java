/*
 * Continuation that ignores the previous task's outcome and returns currentUser.reload(), so the
 * chain waits for the reload. Each of the three branches returns the same call, so the mode does
 * not change the result.
 */
package app.actions;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class FetchContinuation implements Continuation {
    public final int mode;
    public final BulkDeleteActivity activity;

    public FetchContinuation(BulkDeleteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object then(Task task) {
        switch (mode) {
            case 0: return activity.currentUser.reload();
            case 1: return activity.currentUser.reload();
            default: return activity.currentUser.reload();
        }
    }
}
