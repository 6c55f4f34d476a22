package com.chat.canadadating.Delete;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.actions.BatchDeleteContinuation;
import app.actions.DeleteConfirmListener;
import app.actions.GoogleSignInContinuation;
import app.actions.PostsDeleteContinuation;
import app.actions.ReadyCallback;
import app.actions.UserDeleteContinuation;
import app.admin.DeletionState;
import app.admin.RollbackResultHandler;
import app.tasks.TaskResultMapper;

import com.chat.canadadating.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Deletes the signed-in user's account: after a confirmation and a new sign-in, its Storage folder,
 * its subcollections, its posts, its user document and its sign-in account go, in that order; a
 * failure after the user document is gone writes the document back.
 */
public final class DeleteActivity extends AppCompatActivity {
    /**
     * The subcollections of users/{userId} that go with the account.
     */
    public static final List<String> DELETABLE_COLLECTIONS = Collections.unmodifiableList(Arrays.asList(
            "matches", "favors", "likes", "visits", "block", "loves", "nopes", "chats"));

    public FirebaseUser currentUser;
    public FirebaseFirestore firestore;
    public FirebaseStorage storage;
    public String userId;
    /**
     * Kept in step with onPause/onResume and onDestroy, so later callbacks can tell whether the
     * screen is still usable.
     */
    public boolean isPaused = false;
    public boolean isDestroyed = false;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Google sign-in, for an account that has no password to give again.
     */
    public final ActivityResultLauncher<Intent> googleSignInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new GoogleSignInContinuation(this));

    /**
     * Page size of each collection, and of "posts", kept between 25 and 500 by adjustLimit.
     */
    public final ConcurrentHashMap<String, Integer> limitsByCollection = new ConcurrentHashMap<>();

    /**
     * Same throttling test as the bulk delete screen's.
     */
    public static boolean isQuotaError(Exception exc) {
        return BulkDeleteActivity.isRateLimitError(exc);
    }

    // Grows the page size after a success (up to 500) and shrinks it after a failure (down to 25).
    public final void adjustLimit(String collection, boolean success) {
        // Worked numbers: 500 after a failure becomes 400, and 100 becomes 25, not 0. 25 after a
        // success becomes 75, and 480 becomes 500.
        int limit = this.limitsByCollection.getOrDefault(collection, 500);
        if (success && limit < 500) {
            this.limitsByCollection.put(collection, Math.min(limit + 50, 500));
        } else if (!success && limit > 25) {
            this.limitsByCollection.put(collection, Math.max(limit - 100, 25));
        }
    }

    public final Task queryBatch(CollectionReference collection, int limit, String name) {
        // Reads one page of at most limit documents. The limit is fixed when the query is made, so
        // a new adjustLimit value applies only to later queries.
        return collection.limit(limit).get().continueWithTask(new BatchDeleteContinuation(this, name, collection, collection.getPath(), limit, 2));
    }

    public final Task queryPostsByUser(int limit, String user) {
        // Only posts whose post_user equals the given user are read, at most limit per query.
        return this.firestore.collection("posts").whereEqualTo("post_user", user).limit(limit).get()
                .continueWithTask(new PostsDeleteContinuation(this, user, limit, 0));
    }

    /**
     * Rolls back a failed step: once the user document was deleted, its backup is written back.
     * The result always fails with the step's message.
     */
    public final Task writeUserDocument(DeletionState state, String step, Exception error) {
        List<Task<?>> tasks = new ArrayList<>();
        // Without a backup, or while the user document still exists, nothing is written back.
        if (state.mainDocDeleted && state.backupData != null) {
            tasks.add(this.firestore.collection("users").document(state.userId).set(state.backupData));
        }
        // With nothing to restore, the list is empty; whenAllComplete of an empty list completes
        // at once, so the step's failure still reaches the caller.
        return Tasks.whenAllComplete(tasks).continueWith(new TaskResultMapper(5)).continueWithTask(new RollbackResultHandler(step, error, 0));
    }

    // Runs the steps in order, each after the one before succeeded.
    public final void startDeletion() {
        // One DeletionState is shared by every step. A later failure can therefore tell whether
        // the user document is already gone.
        DeletionState state = new DeletionState(this.userId);
        // The order of these calls is the deletion order. Moving a step changes what is already
        // gone when a later one fails, and the rollback only restores the user document.
        this.firestore.collection("users").document(this.userId).get()
                .continueWithTask(new UserDeleteContinuation(this, state, 5))
                .continueWithTask(new UserDeleteContinuation(this, state, 0))
                .continueWithTask(new UserDeleteContinuation(this, state, 1))
                .continueWithTask(new UserDeleteContinuation(this, state, 2))
                .continueWithTask(new UserDeleteContinuation(this, state, 3))
                .continueWithTask(new UserDeleteContinuation(this, state, 4))
                .addOnCompleteListener(new ReadyCallback(this, 2));
    }

    public final void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_delete);
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.firestore = FirebaseFirestore.getInstance();
        this.storage = FirebaseStorage.getInstance();
        // With no signed-in user there is no account to delete. The screen closes before userId or
        // any listener is set.
        if (this.currentUser == null) {
            showMessage("User not authenticated");
            finish();
            return;
        }
        this.userId = this.currentUser.getUid();
        // Both buttons use one listener class, told apart by 0 and 1.
        findViewById(R.id.closeButton).setOnClickListener(new DeleteConfirmListener(this, 0));
        findViewById(R.id.deleteAccountButton).setOnClickListener(new DeleteConfirmListener(this, 1));
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.isPaused = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.isDestroyed = true;
    }
}
