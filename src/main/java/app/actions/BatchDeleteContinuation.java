/*
 * Deletes one page of a Firestore collection at a time. It takes a page query's result, deletes
 * the returned documents in one write batch, and hands the commit to another continuation that
 * carries the collection and batch size onward. When the collection path is the user's chats path,
 * each chat's nested "chats" subcollection is cleared first, and a mode 1 or mode 3 instance then
 * batch-deletes the saved chat documents. Modes 0 and 1 drive BulkDeleteActivity and hand off to
 * DeleteContinuation; modes 2 and 3 drive DeleteActivity and hand off to
 * CollectionDeleteContinuation. Every branch checks the activity's cancel and pause flags first,
 * so stopping the activity ends the chain with a failed task.
 */
package app.actions;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import app.tasks.TaskUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Modes 0 and 1 work for BulkDeleteActivity, modes 2 and 3 for DeleteActivity.
public final class BatchDeleteContinuation implements Continuation {
    /**
     * Selects the branch in then(); any value other than 0, 1 or 2 runs the mode 3 branch.
     */
    public final int mode;

    public final AppCompatActivity activity;

    public final String collectionName;

    public final CollectionReference collection;

    // The collection path in modes 0 and 2, the fetched documents in modes 1 and 3.
    public final Object payload;

    /**
     * Handed on unchanged to the next continuation as its page size. It does not bound the write
     * batch here, which holds every document the query returned.
     */
    public final int batchSize;

    /**
     * Used for modes 0 and 2. The path goes into payload, and then() casts it back to String in
     * those modes.
     */
    public BatchDeleteContinuation(AppCompatActivity activity, String collectionName, CollectionReference collection, String path, int batchSize, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.collectionName = collectionName;
        this.collection = collection;
        this.payload = path;
        this.batchSize = batchSize;
    }

    /**
     * Used for modes 1 and 3. The list must hold DocumentSnapshot items, because then() casts each
     * element when building the batch.
     */
    public BatchDeleteContinuation(AppCompatActivity activity, List documents, String collectionName, CollectionReference collection, int batchSize, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.payload = documents;
        this.collectionName = collectionName;
        this.collection = collection;
        this.batchSize = batchSize;
    }


    @Override
    public final Object then(Task task) {
        String string;
        switch (this.mode) {
            case 0: {
                BulkDeleteActivity bulkActivity = (BulkDeleteActivity) this.activity;
                // A pause ends the chain exactly as a cancel does, with a failed "Operation
                // cancelled" task.
                if (bulkActivity.cancelled || bulkActivity.paused) {
                    string = "Operation cancelled";
                } else if (task.isSuccessful()) {
                    QuerySnapshot result = (QuerySnapshot) task.getResult();
                    // An empty page means the collection is drained. The limit is raised and the
                    // chain ends with a null success instead of querying again.
                    if (result.isEmpty()) {
                        bulkActivity.adjustBatchLimit(this.collectionName, true);
                        return Tasks.forResult(null);
                    }
                    String chatsPath = "users/" + bulkActivity.userId + "/chats";
                    Object path = this.payload;
                    // Only "users/<userId>/chats" has nested subcollections to clear; every other
                    // path deletes the page directly.
                    if (!((String) path).equals(chatsPath)) {
                        List<DocumentSnapshot> documents = result.getDocuments();
                        WriteBatch batch = bulkActivity.firestore.batch();
                        for (DocumentSnapshot document : documents) {
                            batch.delete(document.getReference());
                        }
                        // The commit's outcome, success or failure, goes to DeleteContinuation
                        // mode 2 with the same collection and batch size.
                        return batch.commit().continueWithTask(new DeleteContinuation(bulkActivity, this.collectionName, this.collection, this.batchSize, 2));
                    }
                    List<DocumentSnapshot> chatDocuments = result.getDocuments();
                    // Subcollections are removed starting from index 0 of the page. Only after
                    // that task succeeds does mode 1 delete the chat documents themselves.
                    return bulkActivity.deleteChatSubcollections(0, chatDocuments).continueWithTask(new BatchDeleteContinuation(bulkActivity, chatDocuments, this.collectionName, this.collection, this.batchSize, 1));
                } else {
                    Exception exception = task.getException();
                    // The limit is lowered first and then read back, with 500 as the fallback when
                    // no entry exists. A retry happens only at 25 or more: a limit that drops to
                    // 20 falls through and fails with the original exception.
                    if (BulkDeleteActivity.isRateLimitError(exception)) {
                        bulkActivity.adjustBatchLimit(this.collectionName, false);
                        Integer num = (Integer) bulkActivity.batchSizes.get(this.collectionName);
                        int intValue = num != null ? num.intValue() : 500;
                        if (intValue >= 25) {
                            // The retry runs through DeleteContinuation mode 1, using the freshly
                            // lowered limit rather than this.batchSize.
                            return Tasks.forResult(null).continueWithTask(new DeleteContinuation(bulkActivity, this.collection, intValue, this.collectionName, 1));
                        }
                    }
                    if (exception != null) {
                        return Tasks.forException(exception);
                    }
                    // Covers a failed task that carries no exception.
                    string = "Unknown error";
                }
                return TaskUtils.failedTask(string);
            }
            case 1: {
                BulkDeleteActivity bulkActivity = (BulkDeleteActivity) this.activity;
                if (bulkActivity.cancelled || bulkActivity.paused) {
                    return TaskUtils.failedTask("Operation cancelled");
                } else if (!task.isSuccessful()) {
                    // If subcollection deletion failed, that failure passes through unchanged and
                    // the chat documents are kept.
                    return task;
                } else {
                    List documents = (List) this.payload;
                    WriteBatch batch = bulkActivity.firestore.batch();
                    Iterator iterator = documents.iterator();
                    while (iterator.hasNext()) {
                        batch.delete(((DocumentSnapshot) iterator.next()).getReference());
                    }
                    // Once the chat documents are committed, DeleteContinuation mode 3 takes the
                    // commit's outcome.
                    return batch.commit().continueWithTask(new DeleteContinuation(bulkActivity, this.collectionName, this.collection, this.batchSize, 3));
                }
            }
            case 2: {
                DeleteActivity deleteActivity = (DeleteActivity) this.activity;
                if (deleteActivity.isDestroyed || deleteActivity.isPaused) {
                    string = "Operation cancelled";
                } else if (task.isSuccessful()) {
                    QuerySnapshot result = (QuerySnapshot) task.getResult();
                    if (result.isEmpty()) {
                        deleteActivity.adjustLimit(this.collectionName, true);
                        return Tasks.forResult(null);
                    }
                    String chatsPath = "users/" + deleteActivity.userId + "/chats";
                    Object path = this.payload;
                    if (!((String) path).equals(chatsPath)) {
                        List<DocumentSnapshot> documents = result.getDocuments();
                        WriteBatch batch = deleteActivity.firestore.batch();
                        for (DocumentSnapshot document : documents) {
                            batch.delete(document.getReference());
                        }
                        return batch.commit().continueWithTask(new CollectionDeleteContinuation(deleteActivity, this.collectionName, this.collection, this.batchSize, 2));
                    }
                    List<DocumentSnapshot> chatDocuments = result.getDocuments();
                    // Holds one paging task per chat document; Tasks.whenAll below fails if any
                    // one of them fails.
                    ArrayList deletions = new ArrayList();
                    for (DocumentSnapshot chatDocument : chatDocuments) {
                        // A cancel or pause stops new subcollection queries from starting, but
                        // tasks already added are still awaited.
                        if (deleteActivity.isDestroyed || deleteActivity.isPaused) {
                            break;
                        }
                        // The nested "chats" subcollection is paged with a fixed size of 50, not
                        // this.batchSize.
                        deletions.add(deleteActivity.queryBatch(chatDocument.getReference().collection("chats"), 50, "chats"));
                    }
                    return Tasks.whenAll(deletions).continueWithTask(new BatchDeleteContinuation(deleteActivity, chatDocuments, this.collectionName, this.collection, this.batchSize, 3));
                } else {
                    Exception exception = task.getException();
                    // This is the same lower-then-check sequence as mode 0, with 500 as the
                    // fallback and 25 as the floor. CollectionDeleteContinuation mode 1 adds a
                    // random wait before it queries again.
                    if (DeleteActivity.isQuotaError(exception)) {
                        deleteActivity.adjustLimit(this.collectionName, false);
                        Integer num = deleteActivity.limitsByCollection.get(this.collectionName);
                        int intValue = num != null ? num.intValue() : 500;
                        if (intValue >= 25) {
                            return Tasks.forResult(null).continueWithTask(new CollectionDeleteContinuation(deleteActivity, this.collection, intValue, this.collectionName, 1));
                        }
                    }
                    if (exception != null) {
                        return Tasks.forException(exception);
                    }
                    string = "Unknown error";
                }
                return TaskUtils.failedTask(string);
            }
            default: {
                DeleteActivity deleteActivity = (DeleteActivity) this.activity;
                if (deleteActivity.isDestroyed || deleteActivity.isPaused) {
                    return TaskUtils.failedTask("Operation cancelled");
                } else if (!task.isSuccessful()) {
                    return task;
                } else {
                    List documents = (List) this.payload;
                    WriteBatch batch = deleteActivity.firestore.batch();
                    Iterator iterator = documents.iterator();
                    while (iterator.hasNext()) {
                        batch.delete(((DocumentSnapshot) iterator.next()).getReference());
                    }
                    // CollectionDeleteContinuation mode 3 runs that class's default branch: it
                    // raises the limit and queries the next page after a successful commit.
                    return batch.commit().continueWithTask(new CollectionDeleteContinuation(deleteActivity, this.collectionName, this.collection, this.batchSize, 3));
                }
            }
        }
    }
}
