/*
 * Deletes one user's account in steps, with each mode handling one step's outcome and every
 * instance sharing a DeletionState. The default branch checks the fetched user document and keeps
 * its data in backupData. Mode 0 then starts storage deletion through get() with up to three
 * attempts. Mode 1 starts paged deletion of every collection in DELETABLE_COLLECTIONS plus the
 * user's posts, and mode 2 deletes the main user document. Mode 3 marks that document deleted and
 * removes the auth account when it belongs to the signed-in user. Mode 4 clears the backup fields.
 * Failures in modes 1 to 4 go to writeUserDocument with a reason.
 */
package app.actions;

import app.admin.DeletionState;

import com.chat.canadadating.Delete.DeleteActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.StorageReference;

import app.tasks.TaskResultMapper;
import app.tasks.TaskUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class UserDeleteContinuation implements Continuation, DeleteStep {
    public final int mode;
    public final DeleteActivity activity;
    /**
     * Shared across the steps; these modes read userId and write backupData and mainDocDeleted.
     */
    public final DeletionState state;

    public UserDeleteContinuation(DeleteActivity deleteActivity, DeletionState deletionState, int mode) {
        this.mode = mode;
        this.activity = deleteActivity;
        this.state = deletionState;
    }

    // Lists the user's storage folder and deletes what it holds.
    @Override
    public final Task get() {
        DeleteActivity deleteActivity = this.activity;
        String userId = this.state.userId;
        StorageReference userFolder = deleteActivity.storage.getReference().child(userId);
        // GoogleSignInContinuation's then() deletes the listed files and walks each subfolder.
        return userFolder.listAll().continueWithTask(new GoogleSignInContinuation(deleteActivity));
    }

    @Override
    public final Object then(Task task) {
        DeleteActivity deleteActivity = this.activity;
        DeletionState deletionState = this.state;
        switch (this.mode) {
            case 0: {
                if (deleteActivity.isDestroyed || deleteActivity.isPaused) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (!task.isSuccessful()) {
                    // When the failed task carries no exception, a generic "Backup failed"
                    // exception takes its place.
                    return Tasks.forException(task.getException() != null ? task.getException() : new Exception("Backup failed"));
                }
                // Storage deletion, tried up to three times.
                UserDeleteContinuation storageStep = new UserDeleteContinuation(deleteActivity, deletionState, 5);
                // The first attempt starts here. RetryContinuation starts with 3, so at most two
                // more attempts follow a failure.
                return storageStep.get().continueWithTask(new RetryContinuation(deleteActivity, 3, storageStep, 0));
            }
            case 1: {
                if (deleteActivity.isDestroyed || deleteActivity.isPaused) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (!task.isSuccessful()) {
                    // A storage failure goes to writeUserDocument with its reason, and no
                    // collections are deleted.
                    return deleteActivity.writeUserDocument(deletionState, "Storage deletion failed", task.getException());
                }
                ArrayList steps = new ArrayList();
                ConcurrentHashMap limits = deleteActivity.limitsByCollection;
                String userId = deletionState.userId;
                // Each collection gets its own paging chain and retry wrapper, with 500 as the
                // page size when no limit is stored.
                for (Object item : DeleteActivity.DELETABLE_COLLECTIONS) {
                    String name = (String) item;
                    CollectionReference reference = deleteActivity.firestore.collection("users").document(userId).collection(name);
                    Integer limit = (Integer) limits.get(name);
                    int batchSize = limit != null ? limit : 500;
                    CollectionDeleteContinuation collectionStep = new CollectionDeleteContinuation(deleteActivity, reference, batchSize, name, 0);
                    steps.add(collectionStep.get().continueWithTask(new RetryContinuation(deleteActivity, 3, collectionStep, 0)));
                }
                Integer postsLimit = (Integer) limits.get("posts");
                // Posts are queried by user id through a separate chain, which has no
                // RetryContinuation around it.
                steps.add(deleteActivity.queryPostsByUser(postsLimit != null ? postsLimit : 500, userId));
                // whenAllComplete waits for every chain, whatever each one's result.
                return Tasks.whenAllComplete(steps).continueWith(new TaskResultMapper(5));
            }
            case 2:
                // If cancelled or paused, the step fails. A subcollection failure goes to
                // writeUserDocument; otherwise users/<userId> itself is deleted.
                return !deleteActivity.isDestroyed && !deleteActivity.isPaused ? !task.isSuccessful() ? deleteActivity.writeUserDocument(deletionState, "Subcollections deletion failed", task.getException()) : deleteActivity.firestore.collection("users").document(deletionState.userId).delete() : TaskUtils.failedTask("Operation cancelled");
            case 3:
                if (!deleteActivity.isDestroyed && !deleteActivity.isPaused) {
                    if (!task.isSuccessful()) {
                        return deleteActivity.writeUserDocument(deletionState, "Main document deletion failed", task.getException());
                    }
                    // The flag is set before the auth account is touched, so the state records the
                    // removed document even if the account deletion fails.
                    deletionState.mainDocDeleted = true;
                    FirebaseUser currentUserSession = deleteActivity.currentUser;
                    // When no one is signed in, or the signed-in uid is a different user, only the
                    // document is removed and the step succeeds.
                    if (currentUserSession == null || !currentUserSession.getUid().equals(deletionState.userId)) {
                        return Tasks.forResult(null);
                    }
                    // The deleted document belongs to the signed-in user, so the auth account goes too.
                    FirebaseUser signedInUser = deleteActivity.currentUser;
                    return signedInUser.delete();
                }
                return TaskUtils.failedTask("Operation cancelled");
            case 4:
                // This mode checks only isDestroyed, so it runs while the activity is paused.
                if (deleteActivity.isDestroyed) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (!task.isSuccessful()) {
                    return deleteActivity.writeUserDocument(deletionState, deleteActivity.getString(2131886805), task.getException());
                }
                // On success both backup fields are reset: backupData to null and mainDocDeleted
                // to false.
                deletionState.backupData = null;
                deletionState.mainDocDeleted = false;
                return Tasks.forResult(null);
            default:
                String message = "User document not found";
                // A failed read and a missing document both fail with "User document not found"; a
                // document with null or empty data fails the verification instead.
                if (task.isSuccessful() && ((DocumentSnapshot) task.getResult()).exists()) {
                    deletionState.backupData = ((DocumentSnapshot) task.getResult()).getData();
                    if (deletionState.backupData == null || deletionState.backupData.isEmpty()) {
                        message = "Backup verification failed - no data";
                    } else {
                        return Tasks.forResult(null);
                    }
                }
                return TaskUtils.failedTask(message);
        }
    }
}
