package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.admin.PostDeleteContinuation;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public final class ReportedUserDeleteTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final FirebaseStorage storage = FirebaseStorage.getInstance();

    /**
     * Seeds a top-level user document (optional), nested chat messages, one post by the user and
     * one by someone else, the report, and two Storage files, one in a subfolder. The other user's
     * post shows that only posts whose post_user matches are deleted.
     */
    private void seedReportedUser(String uid, boolean withUserDocument) {
        if (withUserDocument) {
            firestore.collection("users").document(uid).set(Map.of("user_name", "Sam", "user_email", "sam@example.com"));
        }
        firestore.collection("users").document(uid).collection("likes").document("l1").set(Map.of("date", 1));
        firestore.collection("users").document(uid).collection("chats").document("c1").set(Map.of("last", "hi"));
        firestore.collection("users").document(uid).collection("chats").document("c1").collection("chats").document("m1").set(Map.of("text", "hi"));
        firestore.collection("posts").document("p_" + uid).set(Map.of("post_user", uid, "post_text", "mine"));
        firestore.collection("posts").document("other_" + uid).set(Map.of("post_user", "someone", "post_text", "theirs"));
        firestore.collection("reports").document("user").collection("reports").document(uid).set(Map.of("report_texts", "spam"));
        storage.getReference().child(uid + "/photo.jpg").putBytes(new byte[] {1});
        storage.getReference().child(uid + "/covers/cover1.jpg").putBytes(new byte[] {2});
    }

    /**
     * The action button starts the deletion; idling runs the chained steps before the caller
     * checks the results.
     */
    private ReportedUserDelete deleteUser(String uid) {
        ReportedUserDelete activity = Robolectric.buildActivity(ReportedUserDelete.class,
                new Intent().putExtra("target_user_id", uid)).setup().get();
        activity.findViewById(R.id.actionButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private boolean exists(String path) {
        return firestore.document(path).get().getResult().exists();
    }

    /**
     * A file counts as present when its download URL can be fetched.
     */
    private boolean fileExists(String path) {
        return storage.getReference().child(path).getDownloadUrl().isSuccessful();
    }

    @Test
    public void deletesTheUserTheirFilesDataPostsAndReport() {
        TestUser.signIn();
        seedReportedUser("reported1", true);

        ReportedUserDelete activity = deleteUser("reported1");

        assertFalse(exists("users/reported1"));
        assertFalse(exists("users/reported1/likes/l1"));
        assertFalse(exists("users/reported1/chats/c1"));
        assertFalse(exists("users/reported1/chats/c1/chats/m1"));
        assertFalse(exists("posts/p_reported1"));
        // Its post_user is "someone", so it must survive.
        assertTrue(exists("posts/other_reported1"));
        assertFalse(exists("reports/user/reports/reported1"));
        assertFalse(fileExists("reported1/photo.jpg"));
        assertFalse(fileExists("reported1/covers/cover1.jpg"));
        assertEquals("User deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUserDocumentToBackUpNothingIsDeleted() {
        TestUser.signIn();
        seedReportedUser("reported2", false);

        ReportedUserDelete activity = deleteUser("reported2");

        // Without a user document to back up, deletion stops before touching files, data, posts or
        // the report.
        assertTrue(fileExists("reported2/photo.jpg"));
        assertTrue(exists("users/reported2/likes/l1"));
        assertTrue(exists("posts/p_reported2"));
        assertTrue(exists("reports/user/reports/reported2"));
        // Each later step hands the failure on through restoreUserData, which writes nothing back
        // while the user document was never deleted.
        assertFalse(exists("users/reported2"));
        assertEquals("Auth account deletion failed (rollback completed)", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The default is true, so this passes only if the in-progress flag was written back as
        // false, not merely left unset.
        assertFalse(activity.getSharedPreferences("admin_deletion", 0).getBoolean("admin_deletion_in_progress", true));
    }

    @Test
    public void aFailureAfterTheUserDocumentIsDeletedRestoresTheBackup() {
        // The admin deletes their own account, whose sign-in is too old for the Auth delete.
        String uid = TestUser.signIn().getUid();
        seedReportedUser(uid, true);
        // Moves the looper clock six minutes on, which is what ages the sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));

        ReportedUserDelete activity = deleteUser(uid);

        DocumentSnapshot restored = firestore.document("users/" + uid).get().getResult();
        assertEquals("Sam", restored.getString("user_name"));
        assertEquals("sam@example.com", restored.getString("user_email"));
        // Only the user document is restored; the report stays deleted.
        assertFalse(exists("reports/user/reports/" + uid));
        assertEquals("Auth account deletion failed (rollback completed)", ShadowToast.getTextOfLatestToast());
        // The admin stays signed in, since the Auth delete did not go through.
        assertNotNull(activity.auth.getCurrentUser());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedPostPagesFailTheStepAndThrottledOnesAreReadAgainAfterAPause() {
        firestore.collection("posts").document("p_reported3").set(Map.of("post_user", "reported3"));
        ReportedUserDelete activity = Robolectric.buildActivity(ReportedUserDelete.class,
                new Intent().putExtra("target_user_id", "reported3")).setup().get();
        // A permanent failure, unlike RESOURCE_EXHAUSTED below.
        Task denied = Tasks.forException(new Exception("PERMISSION_DENIED"));

        // A read or a commit that failed for good ends the chain failed, without reading again.
        assertFalse(((Task) new PostDeleteContinuation(activity, "reported3", 100, 0).then(denied)).isSuccessful());
        // Unlike the first call, this one needs the looper idled before its result settles.
        Task afterCommit = (Task) new PostDeleteContinuation(activity, "reported3", 100, 1).then(denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(afterCommit.isSuccessful());
        // Neither failure deleted the post.
        assertTrue(exists("posts/p_reported3"));

        // RESOURCE_EXHAUSTED counts as retryable, so this pauses and reads the posts again.
        Task retried = (Task) new PostDeleteContinuation(activity, "reported3", 100, 0)
                .then(Tasks.forException(new Exception("RESOURCE_EXHAUSTED")));
        // The first task due is the pause itself, not the read.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(exists("posts/p_reported3"));
        // One second of clock covers the pause; the read that follows deletes the post and the
        // chain succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(retried.isSuccessful());
        assertFalse(exists("posts/p_reported3"));
    }

    @Test
    public void rateLimitErrorsAreRetryableAndBatchSizesStayWithinBounds() {
        // Retryability is decided from the exception's message, and a null exception is not
        // retryable.
        assertTrue(ReportedUserDelete.isRetryableError(new Exception("RESOURCE_EXHAUSTED: quota")));
        assertFalse(ReportedUserDelete.isRetryableError(new Exception("PERMISSION_DENIED")));
        assertFalse(ReportedUserDelete.isRetryableError(null));

        ReportedUserDelete activity = Robolectric.buildActivity(ReportedUserDelete.class,
                new Intent().putExtra("target_user_id", "x")).setup().get();
        // Batch sizes are kept per collection. One failure gives 400, five more give 25, and one
        // success after that gives 75.
        activity.recordBatchResult("likes", false);
        assertEquals(400, (int) activity.batchSizes.get("likes"));
        for (int i = 0; i < 5; i++) {
            activity.recordBatchResult("likes", false);
        }
        assertEquals(25, (int) activity.batchSizes.get("likes"));
        activity.recordBatchResult("likes", true);
        assertEquals(75, (int) activity.batchSizes.get("likes"));
        // A collection with no recorded result has no entry at all.
        assertNull(activity.batchSizes.get("posts"));
    }
}
