package com.chat.canadadating.Posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class CommentsActivityTest {

    @Before
    public void emptyStore() {
        // Each test starts from an empty local store, so documents left by an earlier test can't
        // change the item counts waited on below.
        FirebaseFirestore.getInstance().clearPersistence();
    }

    /** Runs the main looper until the condition holds (pages load off the main thread). */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // Gives at most 300 rounds of about 10 ms each, roughly 3 seconds. It returns quietly on
        // timeout, so callers must assert afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void commentsListAndAReplyIsWrittenAndReloadsTheList() throws InterruptedException {
        String uid = TestUser.signIn().getUid();
        HashMap<String, Object> user = new HashMap<>();
        user.put("user_name", "Tess");
        FirebaseFirestore.getInstance().collection("users").document(uid).set(user);
        HashMap<String, Object> comment = new HashMap<>();
        comment.put("comment_user", "someone");
        comment.put("comment_date", new Timestamp(1_700_000_000L, 0));
        comment.put("comment_texts", "First!");
        comment.put("comment_post", "post1");
        comment.put("user_name", "Someone");
        FirebaseFirestore.getInstance().collection("posts").document("post1").collection("comments").document("c1").set(comment);

        Intent open = new Intent().putExtra("post_uid", "post1");
        ActivityController<CommentsActivity> comments = Robolectric.buildActivity(CommentsActivity.class, open.setClassName("com.chat.canadadating", CommentsActivity.class.getName())).setup();
        CommentsActivity screen = comments.get();
        settle(() -> screen.items.size() == 1);
        RecyclerView list = screen.findViewById(R.id.commentsList);
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("First!", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.commentText)).getText().toString());

        screen.findViewById(R.id.commentsReplyButton).performClick();
        ShadowActivity.IntentForResult reply = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ReplyActivity.class.getName(), reply.intent.getComponent().getClassName());

        ActivityController<ReplyActivity> replying = Robolectric.buildActivity(ReplyActivity.class, reply.intent).setup();
        ReplyActivity replyScreen = replying.get();
        ShadowLooper.idleMainLooper();
        ((TextInputEditText) replyScreen.binding.inputView).setText("   ");
        replyScreen.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        assertTrue(!replyScreen.isFinishing());
        ((TextInputEditText) replyScreen.binding.inputView).setText(" Nice post ");
        replyScreen.onOptionsItemSelected(new RoboMenuItem(R.id.send));
        ShadowLooper.idleMainLooper();
        assertTrue(replyScreen.isFinishing());
        // Filtering on the signed-in uid picks out only the reply and leaves out the seeded
        // comment from "someone".
        List<DocumentSnapshot> written = FirebaseFirestore.getInstance().collection("posts").document("post1").collection("comments").whereEqualTo("comment_user", uid).get().getResult().getDocuments();
        assertEquals(1, written.size());
        assertEquals("Nice post", written.get(0).getString("comment_texts"));
        // The name comes from the users document seeded above, not from the comment.
        assertEquals("Tess", written.get(0).getString("user_name"));
        assertEquals("post1", written.get(0).getString("comment_post"));

        // Hands the reply screen's result back to the list, which should reload and show two
        // items.
        shadowOf(screen).receiveResult(reply.intent, Activity.RESULT_OK, shadowOf(replyScreen).getResultIntent());
        settle(() -> screen.items.size() == 2);
        // The new reply is listed first, ahead of the seeded comment.
        assertEquals("Nice post", screen.items.get(0).getCommentTexts());
        replying.pause().stop().destroy();
        comments.pause().stop().destroy();
    }
}
