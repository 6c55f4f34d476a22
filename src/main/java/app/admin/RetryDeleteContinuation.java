/*
 * Continues the paged delete after a write batch commits or fails, calling back into the owner's
 * deleteInBatches for the next page. Mode 0 always waits a random delay and then retries with its
 * stored size. Other modes check the commit: a success is recorded and the next page is fetched, a
 * retryable failure with a stored size of at least 25 is retried after a random delay, and
 * anything else passes the failed task on. Only mode 1 returns a failed task when the owner is
 * destroyed or cancelled.
 */
package app.admin;

import com.chat.canadadating.Reports.ReportedUserDelete;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.CollectionReference;
import app.tasks.TaskUtils;

public final class RetryDeleteContinuation implements Continuation {
    public final int mode;
    public final ReportedUserDelete owner;
    public final CollectionReference collection;
    public final int limit;
    public final String collectionName;
    public final String userId;

    /**
     * Builds mode 0. Its argument order differs from the other constructor: the size comes before
     * the user id, and the collection name is last.
     */
    public RetryDeleteContinuation(ReportedUserDelete owner, CollectionReference coll,
                                   int batchSize, String targetUserId, String subCollectionPath) {
        this.mode = 0;
        this.owner = owner;
        this.collection = coll;
        this.limit = batchSize;
        this.collectionName = subCollectionPath;
        this.userId = targetUserId;
    }

    /**
     * mode is the last argument. The shown code passes 1 or 2, and any value other than 0 or 1
     * runs the default case.
     */
    public RetryDeleteContinuation(ReportedUserDelete owner, String collectionType,
                                   CollectionReference collection, String userId, int batchSize, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.collectionName = collectionType;
        this.collection = collection;
        this.userId = userId;
        this.limit = batchSize;
    }

    @Override
    public final Object then(Task task) {
        // The mode 0 lambda reads these locals, not the fields.
        int currentBatchSize = this.limit;
        String userId = this.userId;
        CollectionReference coll = this.collection;
        String collectionName = this.collectionName;
        ReportedUserDelete owner = this.owner;
        int batchSize;
        switch (mode) {
            case 1:
                if (this.owner.destroyed || this.owner.cancelled) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (task.isSuccessful()) {
                    this.owner.recordBatchResult(this.collectionName, true);
                    // The next page uses this continuation's limit unchanged.
                    return this.owner.deleteInBatches(this.collection, this.limit, this.userId, this.collectionName);
                }
                Exception exc2 = task.getException();
                if (ReportedUserDelete.isRetryableError(exc2)) {
                    this.owner.recordBatchResult(this.collectionName, false);
                    // The stored size is read after the failure is recorded; with no entry it is
                    // 500.
                    Integer storedBatchSize2 = this.owner.batchSizes.get(this.collectionName);
                    batchSize = storedBatchSize2 != null ? storedBatchSize2 : 500;
                    if (batchSize >= 25) {
                        android.os.Handler handler = this.owner.mainHandler;
                        // deleteInBatches starts once the random 0 to 1000 ms delay has passed.
                        TaskCompletionSource backoff = new TaskCompletionSource();
                        // Math.random() returns a value in [0, 1) and the product is cast to long,
                        // so the delay is 0 to 999 ms; for example, 0.42 gives 420 ms. The delay
                        // is posted on the owner's main handler.
                        handler.postDelayed(() -> backoff.setResult(null),
                                (long) (Math.random() * 500 * 2));
                        final int retrySize = batchSize;
                        return backoff.getTask().continueWithTask(retry -> this.owner.deleteInBatches(this.collection, retrySize, this.userId, this.collectionName));
                    }
                }
                // A non-retryable error, or a stored size below 25, ends the chain with this
                // failed task.
                return task;
            case 0:
                // Mode 0 ignores the incoming task entirely and retries unconditionally after the
                // random delay.
                TaskCompletionSource delay = new TaskCompletionSource();
                this.owner.mainHandler.postDelayed(() -> delay.setResult(null),
                        (long) (Math.random() * 500 * 2));
                return delay.getTask().continueWithTask(retry -> owner.deleteInBatches(coll, currentBatchSize, userId, collectionName));
            default:
                // Unlike mode 1, this case does not check destroyed or cancelled before
                // continuing.
                if (task.isSuccessful()) {
                    this.owner.recordBatchResult(this.collectionName, true);
                    return this.owner.deleteInBatches(this.collection, this.limit, this.userId, this.collectionName);
                }
                Exception exc1 = task.getException();
                if (ReportedUserDelete.isRetryableError(exc1)) {
                    this.owner.recordBatchResult(this.collectionName, false);
                    Integer storedBatchSize1 = this.owner.batchSizes.get(this.collectionName);
                    batchSize = storedBatchSize1 != null ? storedBatchSize1 : 500;
                    if (batchSize >= 25) {
                        android.os.Handler handler = this.owner.mainHandler;
                        TaskCompletionSource backoff = new TaskCompletionSource();
                        handler.postDelayed(() -> backoff.setResult(null),
                                (long) (Math.random() * 500 * 2));
                        final int retrySize = batchSize;
                        return backoff.getTask().continueWithTask(retry -> this.owner.deleteInBatches(this.collection, retrySize, this.userId, this.collectionName));
                    }
                }
                return task;
        }
    }
}
