/*
 * Listens for tasks in the delete flow for one collection. Mode 0 runs after reauthentication: on
 * success while not paused it marks the collection pending, counts one more active delete, shows a
 * yellow status, and starts deleteCollection, whose completion DeleteCompleteListener mode 1 uses
 * to release the count. Otherwise the exception goes to handleAuthError. Other modes turn a
 * finished delete into a message and a success flag for onDeletionFinished.
 */
package app.actions;

import android.graphics.Color;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class DeleteResultListener implements OnCompleteListener {
    public final int mode;
    public final BulkDeleteActivity activity;
    public final String key;

    public DeleteResultListener(BulkDeleteActivity activity, String key, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 0:
                if (task.isSuccessful() && !activity.paused) {
                    activity.pendingStatus.put(key, true);
                    // The increment comes before deleteCollection is called, so the limit of three
                    // checked elsewhere counts this delete at once.
                    activity.activeCount.incrementAndGet();
                    activity.updateStatus(Color.YELLOW, key, "Deleting...");
                    activity.deleteCollection(key).addOnCompleteListener(new DeleteCompleteListener(activity, 1));
                } else activity.handleAuthError(task.getException());
                break;

            default:
                boolean isSuccessful = task.isSuccessful();
                String message = null;

                if (isSuccessful) message = "Deleted successfully";
                else {
                    Exception exception = task.getException();
                    // A failed task with no exception gives "Unknown error" rather than passing
                    // null on.
                    message = exception != null ? exception.getMessage() : "Unknown error";
                }

                activity.onDeletionFinished(key, message, isSuccessful);
                break;
        }
    }
}
