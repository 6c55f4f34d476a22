package com.chat.canadadating.Delete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.actions.BatchDeleteContinuation;
import app.actions.DeleteContinuation;
import app.actions.RetryDelayContinuation;
import app.actions.UserDeleteContinuation;
import app.admin.DeletionState;

import com.chat.canadadating.TestUser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class DeleteRulesTest {

    /**
     * Writes three empty like documents under users/{uid}/likes and returns that collection so the
     * test can check it is emptied.
     */
    private static CollectionReference seededLikes(String uid) {
        CollectionReference likes = FirebaseFirestore.getInstance().collection("users").document(uid).collection("likes");
        for (int i = 0; i < 3; i++) {
            likes.document("like" + i).set(new HashMap<>());
        }
        return likes;
    }

    /**
     * Each throttled page lowers the limit 400, 300, 200, 100, then 25, which acts as a floor.
     * Twelve successes bring it back up but never above 500.
     */
    @Test
    public void batchSizeShrinksOnThrottlingAndGrowsBackWithinBounds() {
        BulkDeleteActivity activity = Robolectric.buildActivity(BulkDeleteActivity.class).setup().get();
        int[] shrinking = {400, 300, 200, 100, 25, 25};
        for (int expected : shrinking) {
            activity.adjustBatchLimit("likes", false);
            assertEquals(expected, activity.batchSizes.get("likes"));
        }
        for (int i = 0; i < 12; i++) {
            activity.adjustBatchLimit("likes", true);
        }
        assertEquals(500, activity.batchSizes.get("likes"));
        // Only messages that name quota or rate exhaustion count as throttling; other errors and
        // null do not.
        assertTrue(BulkDeleteActivity.isRateLimitError(new Exception("RESOURCE_EXHAUSTED: quota")));
        assertFalse(BulkDeleteActivity.isRateLimitError(new Exception("Permission denied")));
        assertFalse(BulkDeleteActivity.isRateLimitError(null));
    }

    @Test
    public void failedPagesAreRetriedWhileAttemptsRemain() {
        String uid = TestUser.signIn().getUid();
        BulkDeleteActivity activity = Robolectric.buildActivity(BulkDeleteActivity.class).setup().get();
        CollectionReference likes = seededLikes(uid);
        Task failed = Tasks.forException(new Exception("Deadline exceeded"));

        // A throttled page shrinks the batch and reads again with the smaller size after a pause
        // of up to a second.
        Task throttled = Tasks.forException(new Exception("rate exceeded"));
        // The throttled task shrinks the "likes" limit from 500 to 400 before the delayed read
        // runs.
        new BatchDeleteContinuation(activity, "likes", likes, likes.getPath(), 500, 0).then(throttled);
        assertEquals(400, activity.batchSizes.get("likes"));
        // Advances the looper a second so the delayed retry runs and deletes the seeded likes.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(likes.get().getResult().isEmpty());

        // Any failure is tried again, after a pause of up to a second, while more than one attempt
        // is left; the last attempt passes it on.
        seededLikes(uid);
        DeleteContinuation page = new DeleteContinuation(activity, likes, 100, "likes", 0);
        // With a single attempt left, the failed task is handed back unchanged and nothing is
        // retried.
        assertSame(failed, new RetryDelayContinuation(activity, 1, page, 0).then(failed));
        // With three attempts left, the failure schedules the page again, and once the looper
        // advances it deletes the reseeded likes.
        new RetryDelayContinuation(activity, 3, page, 0).then(failed);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(likes.get().getResult().isEmpty());
    }

    /**
     * The user document is removed first to stand in for a later step failing, and backupData
     * holds what would have been read before the deletion.
     */
    @Test
    public void aFailureAfterTheUserDocumentWentWritesItBack() {
        String uid = TestUser.signIn().getUid();
        DeleteActivity activity = Robolectric.buildActivity(DeleteActivity.class).setup().get();
        DocumentReference user = FirebaseFirestore.getInstance().collection("users").document(uid);
        user.delete();
        DeletionState state = new DeletionState(uid);
        state.backupData = new HashMap<>();
        state.backupData.put("user_name", "Kept");
        Task failed = Tasks.forException(new Exception("Auth account deletion failed"));

        // Before the user document is deleted there is nothing to write back.
        Task result = (Task) new UserDeleteContinuation(activity, state, 4).then(failed);
        ShadowLooper.idleMainLooper();
        assertFalse(user.get().getResult().exists());

        // Once mainDocDeleted is set, a failure writes backupData back to users/{uid}. The
        // returned task then fails with a sign-in-again message.
        state.mainDocDeleted = true;
        result = (Task) new UserDeleteContinuation(activity, state, 4).then(failed);
        ShadowLooper.idleMainLooper();
        assertEquals("Kept", user.get().getResult().getString("user_name"));
        assertEquals("Please sign in again to delete your account (rollback completed)", result.getException().getMessage());
    }
}
