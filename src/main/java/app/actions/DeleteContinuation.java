/*
 * Continuation steps that drive batched Firestore collection deletes on BulkDeleteActivity, with
 * the mode choosing the step. Mode 1 waits a random 0 to 1000 ms and then deletes a batch. Modes 2
 * and 3 follow a batch: on success they report it to adjustBatchLimit and chain the next batch; on
 * a rate-limit error they report failure, read the reduced size from batchSizes, and retry after a
 * random delay while that size is at least 25; other failures pass through unchanged. Mode 4, set
 * by the list constructor, checks whether any document remains after a success and continues in
 * DeleteTaskContinuation. payload holds the rate-limit key in modes 1 to 3 and the snapshot list
 * in mode 4.
 */
package app.actions;

import app.tasks.TaskUtils;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.CollectionReference;

import java.util.List;

public final class DeleteContinuation implements Continuation {
    public final int mode;
    public final BulkDeleteActivity activity;
    public final Object payload;
    public final CollectionReference reference;
    public final int count;

    /**
     * The first two constructors differ only in the order of their parameters; both store key as
     * payload.
     */
    public DeleteContinuation(BulkDeleteActivity activity, CollectionReference reference, int count, String key, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.reference = reference;
        this.count = count;
        this.payload = key;
    }

    public DeleteContinuation(BulkDeleteActivity activity, String key, CollectionReference reference, int count, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = key;
        this.reference = reference;
        this.count = count;
    }

    public DeleteContinuation(BulkDeleteActivity activity, CollectionReference reference, List snapshotList, int count) {
        this.mode = 4;
        this.activity = activity;
        this.reference = reference;
        this.payload = snapshotList;
        this.count = count;
    }

    @Override
    public Object then(Task task) {
        // batchSizes may have no entry for the key yet, and then 500 is used as the limit.
        int defaultLimit = 500;

        switch (mode) {
            case 1:
                // The batch below starts after a random delay of 0 to 1000 ms.
                long jitterDelay = (long)(Math.random() * 500.0 * 2.0);
                TaskCompletionSource jitter = new TaskCompletionSource();
                activity.mainHandler.postDelayed(() -> jitter.setResult(null), jitterDelay);

                // The delay comes from a TaskCompletionSource that mainHandler completes later, so
                // no thread is blocked; deleteBatch is called only after the posted runnable
                // fires.
                return jitter.getTask().continueWithTask(retry -> activity.deleteBatch(reference, count, (String) payload));

            case 2:
                // This check comes before the result is looked at, so a cancel or pause ends the
                // chain even after a successful batch, by returning a failed task.
                if (activity.cancelled || activity.paused) return TaskUtils.failedTask("Operation cancelled");

                String rateLimitKey = (String) payload;

                if (task.isSuccessful()) {
                    activity.adjustBatchLimit(rateLimitKey, true);
                    // The next batch uses the count given at construction; the size stored in
                    // batchSizes is read only on the rate-limit path below.
                    return activity.deleteBatch(reference, count, rateLimitKey);
                } else {
                    Exception exception = task.getException();
                    if (BulkDeleteActivity.isRateLimitError(exception)) {
                        activity.adjustBatchLimit(rateLimitKey, false);

                        // Retry with the reduced batch size unless it dropped below 25
                        Integer limit = (Integer) activity.batchSizes.get(rateLimitKey);
                        if (limit == null) limit = defaultLimit;

                        // For example, if adjustBatchLimit has lowered the stored size to 125, the
                        // retry deletes 125 documents; a stored size of 20 skips the retry, and
                        // the failed task is returned.
                        if (limit >= 25) {
                            long jitterTime = (long)(Math.random() * 500.0 * 2.0);
                            TaskCompletionSource backoff = new TaskCompletionSource();
                            activity.mainHandler.postDelayed(() -> backoff.setResult(null), jitterTime);
                            final int retryLimit = limit;
                            return backoff.getTask().continueWithTask(retry -> activity.deleteBatch(reference, retryLimit, rateLimitKey));
                        }
                    }
                }
                // This is reached on failures that are not rate limits and when the size fell
                // below 25, so the original failure passes on.
                return task;

            // Same as mode 2, except that this mode does not check cancelled or paused before it
            // continues.
            case 3:
                String categoryKey = (String) payload;
                int currentLimit = count;

                if (task.isSuccessful()) {
                    activity.adjustBatchLimit(categoryKey, true);
                    return activity.deleteBatch(reference, currentLimit, categoryKey);

                } else {
                    Exception error = task.getException();
                    if (BulkDeleteActivity.isRateLimitError(error)) {
                        activity.adjustBatchLimit(categoryKey, false);

                        Integer limit = (Integer) activity.batchSizes.get(categoryKey);
                        if (limit == null) limit = defaultLimit;

                        if (limit >= 25) {
                            long jitterTime = (long)(Math.random() * 500.0 * 2.0);
                            TaskCompletionSource backoff = new TaskCompletionSource();
                            activity.mainHandler.postDelayed(() -> backoff.setResult(null), jitterTime);
                            final int retryLimit = limit;
                            return backoff.getTask().continueWithTask(retry -> activity.deleteBatch(reference, retryLimit, categoryKey));
                        }
                    }
                    return task;
                }

            default:
                if (task.isSuccessful()) {
                    // limit(1).get() fetches at most one document, which is enough to tell whether
                    // the collection still has any.
                    return reference.limit(1).get().continueWithTask(
                            new DeleteTaskContinuation(count, activity, (List) payload));
                } else return task;
        }
    }
}
