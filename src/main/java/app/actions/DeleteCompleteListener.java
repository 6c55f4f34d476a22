/*
 * Reacts to finished tasks in the bulk delete flow. Mode 0 runs after reauthentication for a
 * delete of every collection. On success while not paused it marks the activity busy, flags each
 * collection as pending and queued, and then hands a queue of all the names to processQueue;
 * otherwise the task's exception goes to handleAuthError. Any other mode runs when one collection
 * delete completes and frees one slot in the active count.
 */
package app.actions;

import android.graphics.Color;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.LinkedList;

public final class DeleteCompleteListener implements OnCompleteListener {
    public final int mode;
    public final BulkDeleteActivity activity;

    public DeleteCompleteListener(BulkDeleteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        switch (mode) {
            case 0:
                boolean canStart = task.isSuccessful() && !activity.paused;

                if (canStart) {
                    activity.isDeleting = true;
                    activity.setDeletionInProgress(true);

                    for (String collection : BulkDeleteActivity.collectionNames) {
                        activity.pendingStatus.put(collection, true);
                        activity.updateStatus(Color.GRAY, collection, "Queued...");
                    }

                    // A new LinkedList is passed, so processQueue can consume it without changing
                    // the shared collectionNames.
                    activity.processQueue(new LinkedList<>(BulkDeleteActivity.collectionNames));

                } else activity.handleAuthError(task.getException());
                break;

            default:
                // The count drops on success and on failure alike, balancing the increment that
                // DeleteResultListener makes before the delete starts.
                activity.activeCount.decrementAndGet();
                break;
        }
    }
}
