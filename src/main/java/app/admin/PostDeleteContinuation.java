package app.admin;

import com.google.android.gms.tasks.Tasks;

import app.tasks.TaskUtils;

/**
 * Task continuation for deleting a reported user's posts page by page; kind 0 handles a fetch, any
 * other kind a batch delete.
 */
public final class PostDeleteContinuation implements com.google.android.gms.tasks.Continuation {

    public final int kind;
    public final com.chat.canadadating.Reports.ReportedUserDelete owner;
    public final int count;
    public final String userKey;

    public PostDeleteContinuation(final com.chat.canadadating.Reports.ReportedUserDelete owner,
                           final String userKey, final int count, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.userKey = userKey;
        this.count = count;
    }

    @Override
    public final Object then(final com.google.android.gms.tasks.Task task) {
        java.util.List<com.google.firebase.firestore.DocumentSnapshot> documents;
        int limit = count;
        String targetUidKey = userKey;
        com.chat.canadadating.Reports.ReportedUserDelete reportedUserDelete = owner;

        switch (kind) {
            case 0:
                // Destroyed or paused owners end the chain with a failed task instead of
                // continuing.
                if (reportedUserDelete.destroyed || reportedUserDelete.cancelled) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (!task.isSuccessful()) {
                    // Retryable failures lower the batch size for "posts"; if none is recorded, 500
                    // is used.
                    if (com.chat.canadadating.Reports.ReportedUserDelete.isRetryableError(task.getException())) {
                        reportedUserDelete.recordBatchResult("posts", false);
                        Integer num = reportedUserDelete.batchSizes.get("posts");
                        if (num == null) {
                            num = 500;
                        }
                        int batchSize = num;
                        // Only a batch size of at least 25 triggers a retry, fetching a page of that
                        // size; otherwise the failure ends the chain.
                        if (batchSize >= 25) {
                            android.os.Handler handler = reportedUserDelete.mainHandler;
                            com.google.android.gms.tasks.TaskCompletionSource backoffTask = new com.google.android.gms.tasks.TaskCompletionSource();
                            // The refetch starts once a random wait of 0 to 1000 ms on the main
                            // handler has passed.
                            handler.postDelayed(() -> backoffTask.setResult(null), (long)(Math.random() * 500.0D * 2.0D));
                            return backoffTask.getTask().continueWithTask(retry -> reportedUserDelete.fetchUserPosts(batchSize, targetUidKey));
                        }
                    }
                    return task;
                } else {
                    com.google.firebase.firestore.QuerySnapshot querySnapshot = (com.google.firebase.firestore.QuerySnapshot)task.getResult();
                    // Each nonempty page is deleted in one batch whose commit continues with kind
                    // 1.
                    if (!querySnapshot.isEmpty()) {
                        com.google.firebase.firestore.WriteBatch batch = reportedUserDelete.firestore.batch();
                        documents = querySnapshot.getDocuments();
                        for (com.google.firebase.firestore.DocumentSnapshot documentSnapshot : documents) {
                            batch.delete(documentSnapshot.getReference());
                        }
                        return batch.commit().continueWithTask(new PostDeleteContinuation(reportedUserDelete, targetUidKey, limit, 1));
                    }
                    // An empty page means the user has no posts left, so the batch size is raised and
                    // the chain ends.
                    reportedUserDelete.recordBatchResult("posts", true);
                }
                return Tasks.forResult(null);
                
            default:
                boolean success = task.isSuccessful();
                if (!success) {
                    if (com.chat.canadadating.Reports.ReportedUserDelete.isRetryableError(task.getException())) {
                        reportedUserDelete.recordBatchResult("posts", false);
                        Integer num = reportedUserDelete.batchSizes.get("posts");
                        if (num == null) {
                            num = 500;
                        }
                        int batchSize = num;
                        if (batchSize >= 25) {
                            android.os.Handler handler = reportedUserDelete.mainHandler;
                            com.google.android.gms.tasks.TaskCompletionSource backoffTask = new com.google.android.gms.tasks.TaskCompletionSource();
                            handler.postDelayed(() -> backoffTask.setResult(null), (long)(Math.random() * 500.0D * 2.0D));
                            return backoffTask.getTask().continueWithTask(retry -> reportedUserDelete.fetchUserPosts(batchSize, targetUidKey));
                        }
                    }
                    return task;
                }
                // A successful commit raises the batch size and fetches the next page with the original
                // limit; a failure that leads to no retry ends the chain.
                reportedUserDelete.recordBatchResult("posts", true);
                return reportedUserDelete.fetchUserPosts(limit, targetUidKey);
        }
    }
}
