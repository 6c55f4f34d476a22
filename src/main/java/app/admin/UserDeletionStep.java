/*
 * Continuation that judges the result of one stage of deleting a reported user and starts the next
 * stage, chosen by mode. Mode 2 checks the backup read, 3 the backup, 4 the storage deletion, 5
 * the subcollection deletion, 6 the main-document deletion, the default the report deletion, and 0
 * the auth account deletion. When a stage after the backup fails, it hands the shared
 * DeletionState to restoreUserData with a message naming the stage. Every mode but 2 first fails
 * with "Operation cancelled" when the owner is cancelled, and all but 0 and 2 also fail when it is
 * destroyed.
 */
package app.admin;

import app.tasks.TaskUtils;

import com.chat.canadadating.Reports.ReportedUserDelete;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public final class UserDeletionStep implements Continuation {
    public final int mode;
    public final DeletionState state;
    public final ReportedUserDelete owner;

    public UserDeletionStep(final ReportedUserDelete owner, final DeletionState state, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final Object then(final Task task) {
        final ReportedUserDelete owner = this.owner;
        final DeletionState state = this.state;
        switch (this.mode) {
            default: {
                if (owner.cancelled || owner.destroyed) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (task.isSuccessful()) {
                    FirebaseUser currentUser = owner.auth.getCurrentUser();
                    // FirebaseUser.delete removes only the signed-in account, so the auth account
                    // is deleted only when the signed-in user is the one being removed; otherwise
                    // this stage succeeds with null.
                    if (currentUser != null && currentUser.getUid().equals(state.userId)) {
                        return currentUser.delete();
                    }
                    return Tasks.forResult(null);
                }
                Exception exception = task.getException();
                return owner.restoreUserData(state, "Report deletion failed", exception);
            }
            case 0: {
                if (owner.cancelled) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (task.isSuccessful()) {
                    // Once the auth account is gone, the stored backup and the main-document flag
                    // are cleared, so the state no longer holds data for restoreUserData.
                    state.backupData = null;
                    state.mainDocDeleted = false;
                    return Tasks.forResult(null);
                }
                Exception exception = task.getException();
                return owner.restoreUserData(state, "Auth account deletion failed", exception);
            }
            case 2: {
                if (task.isSuccessful() && ((DocumentSnapshot)task.getResult()).exists()) {
                    state.backupData = ((DocumentSnapshot)task.getResult()).getData();
                    // A document that exists but has null or empty data fails verification, so the
                    // backup step fails unless it captured non-empty data.
                    if (state.backupData != null && !state.backupData.isEmpty()) {
                        return Tasks.forResult(null);
                    }
                    return TaskUtils.failedTask("Backup verification failed - no data");
                }
                else {
                    return TaskUtils.failedTask("User document not found");
                }
            }
            case 3: {
                if (owner.cancelled || owner.destroyed) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (task.isSuccessful()) {
                    // Files are deleted next with an attempt count of 3, which RetryDeleteStep
                    // lowers on each retry; the successor runs in mode 1, which falls to the
                    // default branch.
                    return owner.deleteUserFiles(new UserDeletionStep(owner, state, 1), 3);
                }
                Exception exception = task.getException();
                if (exception == null) {
                    // A backup failure is returned as is, without calling restoreUserData; a
                    // missing exception becomes "Backup failed".
                    exception = new Exception("Backup failed");
                }
                return Tasks.forException(exception);
            }
            case 4: {
                if (owner.cancelled || owner.destroyed) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (task.isSuccessful()) {
                    final ArrayList<Task<?>> tasks = new ArrayList<Task<?>>();
                    final ConcurrentHashMap batchSizes = owner.batchSizes;

                    for (final String collectionName : ReportedUserDelete.collectionNames) {
                        final CollectionReference collection = owner.firestore.collection("users").document(state.userId).collection(collectionName);
                        final Integer configured = (Integer) batchSizes.get(collectionName);
                        // Each subcollection in collectionNames is deleted in pages whose size
                        // comes from batchSizes, defaulting to 500 when the name has no entry;
                        // posts follow the same rule under the key "posts".
                        final int limit = (configured != null) ? configured : 500;
                        tasks.add(owner.deleteInBatches(collection, limit, state.userId, collectionName));
                    }
                    final Integer postsConfigured = (Integer) batchSizes.get("posts");
                    final int postsLimit = (postsConfigured != null) ? postsConfigured : 500;
                    tasks.add(owner.fetchUserPosts(postsLimit, state.userId));
                    // whenAllComplete waits for every page delete and the posts fetch even if some
                    // fail, and CapacityFactory(6) judges the combined outcome.
                    return Tasks.whenAllComplete(tasks).continueWith(new CapacityFactory(6));
                }
                Exception exception = task.getException();
                return owner.restoreUserData(state, "Storage deletion failed", exception);
            }
            case 5: {
                if (owner.cancelled || owner.destroyed) {
                    return TaskUtils.failedTask("Operation cancelled");
                }
                if (task.isSuccessful()) {
                    return owner.firestore.collection("users").document(state.userId).delete();
                }
                Exception exception = task.getException();
                return owner.restoreUserData(state, "Subcollections deletion failed", exception);
            }
            case 6: {
                if (!owner.cancelled) {
                    if (!owner.destroyed) {
                        if (task.isSuccessful()) {
                            // The flag is set as soon as the main document is deleted, before the
                            // report document delete starts, so the state passed to
                            // restoreUserData on a later failure records it.
                            state.mainDocDeleted = true;
                            return owner.firestore.collection("reports").document("user").collection("reports").document(state.userId).delete();
                        }
                        Exception exception = task.getException();
                        return owner.restoreUserData(state, "Main document deletion failed", exception);
                    }
                }
                return TaskUtils.failedTask("Operation cancelled");
            }
        }
    }
}
