/*
 * Runs one step of deleting a user's documents page by page with Firestore write batches. Mode 0
 * receives a fetched page. It retries retryable failures after a delay through
 * RetryDeleteContinuation, stops when the page is empty, and otherwise deletes the page and hands
 * off to RetryDeleteContinuation mode 1, which calls deleteInBatches again. When the parent path
 * is the user's own chats path, each chat's "chats" sub-collection is emptied first, and mode 1 of
 * this class then deletes the chat documents. Both modes return a failed task once the owner is
 * destroyed or cancelled.
 */
package app.admin;

import com.chat.canadadating.Reports.ReportedUserDelete;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;
import app.paths.PathBuilder;
import app.tasks.TaskUtils;

import java.util.ArrayList;

public final class DeleteUserChatsContinuation implements Continuation {
    public final int mode;
    public final ReportedUserDelete owner;
    public final String collectionName;
    public final CollectionReference collection;
    public final String userId;
    /**
     * In mode 0 this is the parent path String; in mode 1 it is the list of chat snapshots. then()
     * casts it to whichever the mode expects.
     */
    public final Object payload;
    /**
     * The page size passed on to the next deleteInBatches call.
     */
    public final int limit;

    // mode 0: handles one fetched page of the collection
    public DeleteUserChatsContinuation(ReportedUserDelete owner, String collectionName,
                                       CollectionReference collection, String userId, String parentPath, int limit) {
        this.mode = 0;
        this.owner = owner;
        this.collectionName = collectionName;
        this.collection = collection;
        this.userId = userId;
        this.payload = parentPath;
        this.limit = limit;
    }

    // mode 1: deletes the parent documents once their chat sub-collections are done
    public DeleteUserChatsContinuation(ReportedUserDelete owner, java.util.List subSnapshots,
                                       String collectionName, CollectionReference collection, String userId, int limit) {
        this.mode = 1;
        this.owner = owner;
        this.payload = subSnapshots;
        this.collectionName = collectionName;
        this.collection = collection;
        this.userId = userId;
        this.limit = limit;
    }

    @Override
    public final Object then(Task task) {
        switch (mode) {
            case 1: {
                if (owner.destroyed || owner.cancelled) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                // A failed sub-collection step, including any failure that Tasks.whenAll
                // collected, is returned as is, so no chat document is deleted.
                if (!task.isSuccessful()) {
                    return task;
                }
                WriteBatch batch = owner.firestore.batch();
                for (DocumentSnapshot document : (java.util.List<DocumentSnapshot>) payload) {
                    batch.delete(document.getReference());
                }
                // After this commit, mode 2 of RetryDeleteContinuation moves on to the next page
                // of the parent collection.
                return batch.commit().continueWithTask(new RetryDeleteContinuation(
                        owner, collectionName, collection, userId, limit, 2));
            }
            default:
                if (owner.destroyed || owner.cancelled) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (!task.isSuccessful()) {
                    Exception exc = task.getException();
                    if (ReportedUserDelete.isRetryableError(exc)) {
                        // The failure is recorded before the size is read, so the retry uses
                        // whatever recordBatchResult leaves in batchSizes; with no entry the size
                        // is 500.
                        owner.recordBatchResult(collectionName, false);
                        Integer storedBatchSize = (Integer) owner.batchSizes.get(collectionName);
                        int currentBatchSize = storedBatchSize != null ? storedBatchSize : 500;
                        // retry with the reduced batch size while it stays at 25 or more
                        if (currentBatchSize >= 25) {
                            // The retry starts from a task that is already finished, so
                            // RetryDeleteContinuation mode 0 runs at once, waits a random 0 to 999
                            // ms, then calls deleteInBatches with this size. A stored 100 retries
                            // with pages of 100; a stored 20 skips the retry and fails below.
                            return Tasks.forResult(null).continueWithTask(
                                    new RetryDeleteContinuation(owner, collection, currentBatchSize, userId, collectionName));
                        }
                    }
                    if (exc != null) {
                        return Tasks.forException(exc);
                    }
                    return TaskUtils.failedTask("Unknown error");
                }
                QuerySnapshot snap = (QuerySnapshot) task.getResult();
                // An empty page means nothing is left, and the chain of pages ends here with a
                // null result.
                if (snap.isEmpty()) {
                    owner.recordBatchResult(collectionName, true);
                    return Tasks.forResult(null);
                }
                String userChatsBase = PathBuilder.concat("users/", userId, "/chats");
                // Only a path equal to the one built from "users/", userId and "/chats" takes this
                // branch; any other path is deleted page by page without touching sub-collections.
                if (payload.equals(userChatsBase)) {
                    java.util.List<DocumentSnapshot> chatDocs = snap.getDocuments();
                    java.util.List subCollectionTasks = new ArrayList();
                    for (DocumentSnapshot chatDoc : chatDocs) {
                        // After a cancel, no more sub-deletions are started, but those already
                        // started keep running and whenAll still waits for them.
                        if (owner.destroyed || owner.cancelled) break;
                        // Each chat's sub-collection is deleted 50 documents at a time, under
                        // owner.targetUserId rather than this step's userId.
                        Task deleteTask = owner.deleteInBatches(chatDoc.getReference().collection("chats"), 50, owner.targetUserId, "chats");
                        subCollectionTasks.add(deleteTask);
                    }
                    // whenAll fails if any sub-collection task fails, and finishes at once for an
                    // empty list.
                    return Tasks.whenAll(subCollectionTasks).continueWithTask(
                            new DeleteUserChatsContinuation(owner, chatDocs, collectionName, collection, userId, limit));
                }
                java.util.List<DocumentSnapshot> batchDocs = snap.getDocuments();
                WriteBatch batch = owner.firestore.batch();
                for (DocumentSnapshot document : batchDocs) {
                    batch.delete(document.getReference());
                }
                return batch.commit().continueWithTask(new RetryDeleteContinuation(
                        owner, collectionName, collection, userId, limit, 1));
        }
    }
}
