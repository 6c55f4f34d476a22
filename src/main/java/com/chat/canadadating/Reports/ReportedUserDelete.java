/*
 * Deletes a reported user's data as an admin action. onCreate reads the target id from the
 * "target_user_id" extra, closes the screen when it is missing, and otherwise sets up the Firebase
 * clients and a batch size for each listed collection. startDeletion sets a saved in-progress flag
 * and then chains ordered UserDeletionStep continuations that all share one DeletionState, so
 * later steps can see what earlier ones recorded, such as the backup that restoreUserData writes
 * back. fetchUserPosts, deleteInBatches and deleteUserFiles each start one query or listing and
 * pass its result to a continuation object. If the saved flag is still set when the screen opens,
 * a dialog asks whether to continue.
 */
package com.chat.canadadating.Reports;

import app.admin.CapacityFactory;
import app.admin.DeleteUserChatsContinuation;
import app.admin.DeletionButtonListener;
import app.admin.DeletionDialogListener;
import app.admin.DeletionState;
import app.admin.PostDeleteContinuation;
import app.admin.RetryDeleteStep;
import app.admin.RollbackResultHandler;
import app.admin.UserDeletionStep;
import app.ui.DelayedCallback;
import app.ui.DeletionCompleteListener;
import viewbinding.DeleteActivityBinding;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ReportedUserDelete extends AppCompatActivity {
    /**
     * Collections whose batch size is seeded to 500 in onCreate; recordBatchResult keeps each value
     * between 25 and 500.
     */
    public static final List<String> collectionNames = Collections.unmodifiableList(
            List.of("favors", "matches", "visits", "likes", "block", "loves", "chats", "nopes")
    );

    /**
     * Assigned in onCreate only after the target id check passes, so all three stay null when the
     * screen finishes early.
     */
    public FirebaseFirestore firestore;
    public FirebaseStorage storage;
    public FirebaseAuth auth;

    public DeleteActivityBinding binding;
    /**
     * cancelled is true between onPause and onResume, and destroyed turns true in onDestroy.
     */
    public boolean cancelled = false, busy = false, destroyed = false;
    public String targetUserId;
    /**
     * Keyed by collection name and filled in onCreate; recordBatchResult reads a missing key as
     * 500.
     */
    public final ConcurrentHashMap<String, Integer> batchSizes = new ConcurrentHashMap<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Matches the four substrings case-sensitively, so a message "Quota exceeded" gives false; a
     * null error or a null message also gives false.
     */
    public static boolean isRetryableError(Exception error) {
        if (error == null) return false;

        String message = error.getMessage();
        return message != null && (message.contains("quota") ||
                message.contains("rate") ||
                message.contains("limit") ||
                message.contains("RESOURCE_EXHAUSTED"));
    }

    // Raises the collection's batch size by 50 (up to 500) or lowers it by 100 (down to 25).
    public final void recordBatchResult(String collection, boolean increase) {
        Integer current = batchSizes.get(collection);
        int batchSize = current != null ? current : 500;

        // Values already at a bound return early without writing, so the map only changes when the
        // batch size moves. Example: 480 rises to 500; 100 falls to 25.
        if (increase && batchSize < 500) {
            batchSize = Math.min(batchSize + 50, 500);
        } else if (!increase && batchSize > 25) {
            batchSize = Math.max(batchSize - 100, 25);
        } else {
            return;
        }

        batchSizes.put(collection, batchSize);
    }

    /**
     * Reads at most batchSize posts whose post_user equals userId, then passes the result, the
     * user id and the batch size to PostDeleteContinuation; the returned task completes when that
     * continuation's task does.
     */
    public final Task fetchUserPosts(int batchSize, String userId) {
        return this.firestore.collection("posts")
                .whereEqualTo("post_user", userId)
                .limit(batchSize)
                .get().continueWithTask(new PostDeleteContinuation(this, userId, batchSize, 0));
    }

    /**
     * Reads at most batchSize documents from ref and passes them, with the path and user id, to
     * DeleteUserChatsContinuation.
     */
    public final Task deleteInBatches(CollectionReference ref, int batchSize, String userId, String collectionName) {
        String path = ref.getPath();

        Query query = ref.limit(batchSize);

        return query.get().continueWithTask(new DeleteUserChatsContinuation(this, collectionName, ref, userId, path, batchSize));
    }

    /**
     * Takes the activity and user id from the step rather than from this instance, lists the
     * storage reference named by the user id, passes the listing through DelayedCallback, and then
     * hands off to RetryDeleteStep with topCollection and the step.
     */
    public final Task deleteUserFiles(UserDeletionStep step, int topCollection) {
        ReportedUserDelete owner = step.owner;
        String userId = step.state.userId;

        return owner.storage.getReference().child(userId)
                .listAll().continueWithTask(new DelayedCallback(owner, 4))
                .continueWithTask(new RetryDeleteStep(this, topCollection, step, 0));
    }

    /**
     * The backed-up users document is written back only when the shared state says the main
     * document was already deleted and a backup exists; otherwise the task list is empty and
     * whenAllComplete finishes at once. whenAllComplete succeeds whether the write succeeds or
     * fails, and the chain then passes the original stepResult and error on to
     * RollbackResultHandler.
     */
    public final Task restoreUserData(DeletionState state, String stepResult, Exception error) {
        List<Task<?>> tasks = new ArrayList<>();

        if (state.mainDocDeleted) {
            Object userData = state.backupData;
            if (userData != null) {
                Task<Void> set = firestore.collection("users").document(state.userId).set(userData);
                tasks.add(set);
            }
        }

        return Tasks.whenAllComplete(tasks)
                .continueWith(new CapacityFactory(6))
                .continueWithTask(new RollbackResultHandler(stepResult, error, 0));
    }

    /**
     * apply() updates the in-memory preferences at once and writes them to disk in the background;
     * onCreate reads the same key to detect an interrupted run.
     */
    public final void setDeletionInProgress(boolean inProgress) {
        getSharedPreferences("admin_deletion", MODE_PRIVATE).edit().putBoolean("admin_deletion_in_progress", inProgress).apply();
    }

    /**
     * The flag is set before any Firestore work, so if the process dies partway, the next onCreate
     * finds it set. Each continueWithTask runs only after the previous task has completed, whether
     * it succeeded or failed, so the steps start strictly in the listed order.
     */
    public final void startDeletion() {
        String userId = targetUserId;
        DeletionState state = new DeletionState(userId);

        setDeletionInProgress(true);

        firestore.collection("users").document(userId).get()
                .continueWithTask(new UserDeletionStep(this, state, 2))
                .continueWithTask(new UserDeletionStep(this, state, 3))
                .continueWithTask(new UserDeletionStep(this, state, 4))
                .continueWithTask(new UserDeletionStep(this, state, 5))
                .continueWithTask(new UserDeletionStep(this, state, 6))
                .continueWithTask(new UserDeletionStep(this, state, 7))
                .continueWithTask(new UserDeletionStep(this, state, 0))
                .addOnCompleteListener(new DeletionCompleteListener(this, 1));
    }

    /**
     * An Integer is looked up as a string resource id, and any other object is shown through
     * toString, so message must not be null.
     */
    public final void showMessage(Object message) {
        Toast.makeText(this, message instanceof Integer ? getString(((Integer) message).intValue()) : message.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = DeleteActivityBinding.inflate(getLayoutInflater());
        FrameLayout root = (FrameLayout) this.binding.root;

        setContentView(root);

        this.targetUserId = getIntent().getStringExtra("target_user_id");

        // Without this extra there is nothing to delete: a toast is shown and the activity
        // finishes before any Firebase client is created.
        if (this.targetUserId == null) {
            showMessage(2131886512);

            finish();

            return;
        }

        this.firestore = FirebaseFirestore.getInstance();
        this.storage = FirebaseStorage.getInstance();
        this.auth = FirebaseAuth.getInstance();

        // Every listed collection starts at the largest batch size, 500.
        for (String collection : collectionNames) {
            this.batchSizes.put(collection, 500);
        }

        SharedPreferences prefs = getSharedPreferences("admin_deletion", MODE_PRIVATE);
        boolean isInProgress = prefs.getBoolean("admin_deletion_in_progress", false);

        // The flag was left true by an earlier startDeletion; both dialog buttons use
        // DeletionDialogListener and differ only by its second argument.
        if (isInProgress) {
            new AlertDialog.Builder(this)
                    .setTitle("Incomplete Deletion")
                    .setMessage("Previous deletion was interrupted. Continue or cancel?")
                    .setPositiveButton("Continue", new DeletionDialogListener(this, 0))
                    .setNegativeButton("Cancel", new DeletionDialogListener(this, 1))
                    .show();
        }

        // Both clickable views use DeletionButtonListener, told apart by its second argument.
        this.binding.actionText.setOnClickListener(new DeletionButtonListener(this, 0));

        Button actionButton = (Button) this.binding.actionButton;

        actionButton.setOnClickListener(new DeletionButtonListener(this, 1));

        ((Button) this.binding.actionButton).setText(2131886331);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.destroyed = true;

        // After this line any code that reaches binding sees null.
        this.binding = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stays true while the screen is paused and is cleared again in onResume.
        this.cancelled = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.cancelled = false;
    }
}
