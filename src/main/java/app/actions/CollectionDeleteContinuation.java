/*
 * Continues the page-by-page deletion of one Firestore collection for DeleteActivity. get() issues
 * the page query through queryBatch, which lets RetryContinuation run it again. then() handles the
 * end of a step: mode 1 queries again after a random wait, while mode 2 and the default branch
 * handle a batch commit's outcome. A successful commit raises the collection's limit and queries
 * the next page; a quota error lowers the limit and retries after a wait. The limits live in the
 * activity's limitsByCollection map, which the other continuations share.
 */
package app.actions;

import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.CollectionReference;

import app.tasks.TaskUtils;

public final class CollectionDeleteContinuation implements DeleteStep, Continuation {
    public final int mode;
    public final DeleteActivity activity;
    public final String collectionName;
    public final CollectionReference collection;
    /**
     * This is the page size for the next query after a successful commit. After a quota error, the
     * lowered limit read from the map is used instead.
     */
    public final int batchSize;

    /**
     * The two constructors differ only in argument order.
     */
    public CollectionDeleteContinuation(DeleteActivity deleteActivity, CollectionReference collectionReference, int batchSize, String collectionName, int mode) {
        this.mode = mode;
        this.activity = deleteActivity;
        this.collection = collectionReference;
        this.batchSize = batchSize;
        this.collectionName = collectionName;
    }

    public CollectionDeleteContinuation(DeleteActivity deleteActivity, String collectionName, CollectionReference collectionReference, int batchSize, int mode) {
        this.mode = mode;
        this.activity = deleteActivity;
        this.collectionName = collectionName;
        this.collection = collectionReference;
        this.batchSize = batchSize;
    }

    @Override
    public final Task get() {
        return this.activity.queryBatch(this.collection, this.batchSize, this.collectionName);
    }

    @Override
    public final Object then(Task task) {
        switch (this.mode) {
            case 1:
                // A random delay of up to 1000 ms passes before querying again, spreading out
                // the retries.
                TaskCompletionSource delay = new TaskCompletionSource();
                this.activity.mainHandler.postDelayed(() -> delay.setResult(null), (long) (Math.random() * 500.0 * 2.0));
                return delay.getTask().continueWithTask(retry -> this.activity.queryBatch(this.collection, this.batchSize, this.collectionName));
            // Unlike the default branch, this mode stops when the activity is destroyed or paused.
            case 2:
                DeleteActivity deleteActivity = this.activity;
                if (deleteActivity.isDestroyed || deleteActivity.isPaused) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (task.isSuccessful()) {
                    // A commit that succeeded raises the limit before the next page is requested
                    // with the unchanged batchSize.
                    deleteActivity.adjustLimit(this.collectionName, true);
                    return deleteActivity.queryBatch(this.collection, this.batchSize, this.collectionName);
                } else if (!DeleteActivity.isQuotaError(task.getException())) {
                    return task;
                } else {
                    deleteActivity.adjustLimit(this.collectionName, false);
                    Integer num = deleteActivity.limitsByCollection.get(this.collectionName);
                    int intValue = num != null ? num.intValue() : 500;
                    // Below the floor of 25 it gives up and returns the quota failure; for
                    // example, a limit lowered to 20 stops here.
                    if (intValue < 25) {
                        return task;
                    }
                    TaskCompletionSource backoff = new TaskCompletionSource();
                    deleteActivity.mainHandler.postDelayed(() -> backoff.setResult(null), (long) (Math.random() * 500.0 * 2.0));
                    // The retry uses the lowered limit, intValue, as its page size, not
                    // this.batchSize.
                    return backoff.getTask().continueWithTask(retry -> deleteActivity.queryBatch(this.collection, intValue, this.collectionName));
                }
            // Same handling as mode 2 but without the cancel and pause check, so paging goes on
            // after the activity is destroyed.
            default:
                DeleteActivity deleteActivity2 = this.activity;
                if (task.isSuccessful()) {
                    deleteActivity2.adjustLimit(this.collectionName, true);
                    return deleteActivity2.queryBatch(this.collection, this.batchSize, this.collectionName);
                } else if (!DeleteActivity.isQuotaError(task.getException())) {
                    return task;
                } else {
                    deleteActivity2.adjustLimit(this.collectionName, false);
                    Integer num2 = deleteActivity2.limitsByCollection.get(this.collectionName);
                    int intValue2 = num2 != null ? num2.intValue() : 500;
                    if (intValue2 < 25) {
                        return task;
                    }
                    TaskCompletionSource backoff2 = new TaskCompletionSource();
                    deleteActivity2.mainHandler.postDelayed(() -> backoff2.setResult(null), (long) (Math.random() * 500.0 * 2.0));
                    return backoff2.getTask().continueWithTask(retry -> deleteActivity2.queryBatch(this.collection, intValue2, this.collectionName));
                }
        }
    }
}
