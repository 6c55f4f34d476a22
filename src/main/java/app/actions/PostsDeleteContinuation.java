/*
 * Deletes a user's posts page by page. Mode 0 receives a page from queryPostsByUser, deletes its
 * documents in one batch and chains mode 1 on the commit. Mode 1 raises the "posts" limit and asks
 * queryPostsByUser for the next page. On a quota error, either mode lowers the "posts" limit,
 * reads it back with 500 as the fallback, and retries with that lowered size after a random wait
 * of up to 1000 ms, as long as the limit is at least 25. An empty page raises the limit and ends
 * the chain with a null success.
 */
package app.actions;

import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import app.tasks.TaskUtils;

public final class PostsDeleteContinuation implements Continuation {
    public final int mode;
    public final DeleteActivity activity;
    public final String userId;
    public final int batchSize;

    public PostsDeleteContinuation(DeleteActivity deleteActivity, String userId, int batchSize, int mode) {
        this.mode = mode;
        this.activity = deleteActivity;
        this.userId = userId;
        this.batchSize = batchSize;
    }

    @Override
    public final Object then(Task task) {
        switch (this.mode) {
            case 0:
                DeleteActivity deleteActivity = this.activity;
                // Only mode 0 checks the cancel and pause flags.
                if (deleteActivity.isDestroyed || deleteActivity.isPaused) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (!task.isSuccessful()) {
                    // A failed read that is not a quota error, or whose lowered limit falls below
                    // 25, drops through to the null success at the end, so the error is not passed
                    // on.
                    if (DeleteActivity.isQuotaError(task.getException())) {
                        deleteActivity.adjustLimit("posts", false);
                        Integer num = deleteActivity.limitsByCollection.get("posts");
                        int intValue = num != null ? num.intValue() : 500;
                        if (intValue >= 25) {
                            TaskCompletionSource backoff = new TaskCompletionSource();
                            deleteActivity.mainHandler.postDelayed(() -> backoff.setResult(null), (long) (Math.random() * 500.0 * 2.0));
                            // The retried query runs with the lowered limit, not this.batchSize.
                            return backoff.getTask().continueWithTask(retry -> deleteActivity.queryPostsByUser(intValue, this.userId));
                        }
                    }
                } else {
                    QuerySnapshot result = (QuerySnapshot) task.getResult();
                    if (!result.isEmpty()) {
                        WriteBatch batch = deleteActivity.firestore.batch();
                        for (DocumentSnapshot reference : result.getDocuments()) {
                            batch.delete(reference.getReference());
                        }
                        // The next instance receives the original batchSize, not the current map
                        // value.
                        return batch.commit().continueWithTask(new PostsDeleteContinuation(deleteActivity, this.userId, this.batchSize, 1));
                    }
                    // An empty page means no posts remain, so the limit is raised and the chain
                    // ends.
                    deleteActivity.adjustLimit("posts", true);
                }
                return Tasks.forResult(null);
            default:
                DeleteActivity deleteActivity2 = this.activity;
                // A commit that failed on quota retries the page query with the lowered limit,
                // since the documents it tried to delete are still there.
                if (!task.isSuccessful() && DeleteActivity.isQuotaError(task.getException())) {
                    deleteActivity2.adjustLimit("posts", false);
                    Integer num2 = deleteActivity2.limitsByCollection.get("posts");
                    int intValue2 = num2 != null ? num2.intValue() : 500;
                    if (intValue2 >= 25) {
                        TaskCompletionSource backoff2 = new TaskCompletionSource();
                        deleteActivity2.mainHandler.postDelayed(() -> backoff2.setResult(null), (long) (Math.random() * 500.0 * 2.0));
                        return backoff2.getTask().continueWithTask(retry -> deleteActivity2.queryPostsByUser(intValue2, this.userId));
                    }
                }
                // A commit that failed for another reason ends as success, as a failed read does
                // in mode 0, instead of deleting the same page again and again.
                if (!task.isSuccessful()) {
                    return Tasks.forResult(null);
                }
                // Reached after a commit, and the limit is raised then.
                deleteActivity2.adjustLimit("posts", true);
                // The next page is fetched with the batchSize fixed when this instance was built.
                return deleteActivity2.queryPostsByUser(this.batchSize, this.userId);
        }
    }
}
