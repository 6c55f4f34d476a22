package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Feed like tests. The store keeps documents across tests, so each test empties it first and
 * closes its screen afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public final class PostLikeTest {

    @Before
    public void emptyStore() {
        // The stand-in keeps its documents for the whole run; each feed test starts with none.
        FirebaseFirestore.getInstance().clearPersistence();
    }

    @After
    public void closeScreen() {
        // shown is static in PostsFragmentTest, so any instance's closeScreen tears down the
        // screen that showFeed opened and clears it.
        new PostsFragmentTest().closeScreen();
    }

    @Test
    public void likeAndUnlikeWriteTheLikeAndTheCountsFollow() throws InterruptedException {
        String uid = TestUser.signIn().getUid();
        // Two likes from other users are seeded first, so the count starts at 2. The signed-in
        // user's like then moves it to 3 and back.
        PostsFragmentTest.seedPost("liked0", "author9", "Like me", 10_000);
        DocumentReference post = FirebaseFirestore.getInstance().collection("posts").document("liked0");
        HashMap<String, Object> like = new HashMap<>();
        like.put("likes_on", Timestamp.now());
        post.collection("likes").document("someone").set(like);
        post.collection("likes").document("someone else").set(like);

        PostsFragment fragment = PostsFragmentTest.showFeed();
        RecyclerView list = (RecyclerView) fragment.binding.recyclerView;
        // Rows get view holders only after measure and layout. Without them
        // findViewHolderForAdapterPosition has nothing to return.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        PostViewHolder row = (PostViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("liked0", row.postUid);
        TextView likes = (TextView) row.binding.likesText;
        // Counts arrive asynchronously, so the test waits for the text before asserting it.
        PostsFragmentTest.settle(() -> "2 likes".equals(likes.getText().toString()));
        assertEquals("2 likes", likes.getText().toString());
        assertEquals("No comments", ((TextView) row.binding.commentsText).getText().toString());

        ((TextView) row.binding.likeButton).performClick();
        PostsFragmentTest.settle(() -> "3 likes".equals(likes.getText().toString()));
        assertEquals("3 likes", likes.getText().toString());
        // The signed-in user's like is stored under their own uid.
        assertTrue(post.collection("likes").document(uid).get().getResult().exists());
        assertEquals(fragment.strings.likedColor, ((TextView) row.binding.likeButton).getCurrentTextColor());

        ((TextView) row.binding.likeButton).performClick();
        PostsFragmentTest.settle(() -> "2 likes".equals(likes.getText().toString()));
        assertEquals("2 likes", likes.getText().toString());
        assertFalse(post.collection("likes").document(uid).get().getResult().exists());
        assertEquals(fragment.strings.defaultColor, ((TextView) row.binding.likeButton).getCurrentTextColor());
    }
}
