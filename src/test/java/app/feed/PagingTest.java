package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class PagingTest {

    @Before
    public void emptyStore() {
        // Empties the local store, so posts seeded by other tests do not count.
        FirebaseFirestore.getInstance().clearPersistence();
    }

    @After
    public void closeScreen() {
        // Closes the feed screen the test showed, so the next test starts without it.
        new PostsFragmentTest().closeScreen();
    }

    @Test
    public void aShortPageIsTheLastAndNoFurtherPageLoads() throws InterruptedException {
        TestUser.signIn();
        // Twelve posts; the last argument orders them, 0 to 11, and the test relies on twelve
        // being a short page.
        for (int i = 0; i < 12; i++) PostsFragmentTest.seedPost("page" + i, "author", "Text " + i, i);
        PostsFragment fragment = PostsFragmentTest.showFeed();
        RecyclerView list = (RecyclerView) fragment.binding.recyclerView;
        // Measured and laid out at 1080 by 1920 so the list has a size; scrolling 100000 reaches
        // its end and asks for more.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 100_000);
        PostsFragmentTest.settle(() -> fragment.adapter.differ.getCurrentList().size() == 12);
        assertEquals(12, fragment.adapter.differ.getCurrentList().size());
        // page0, lowest in order, comes last and is the cursor any next page would start after.
        assertEquals("page0", fragment.lastSnapshot.getId());
        assertFalse(fragment.needsRefresh);

        // An older post written now is not asked for: the feed had its last page.
        PostsFragmentTest.seedPost("older", "author", "Older", -5);
        list.scrollBy(0, 100_000);
        // The condition never holds, so settle waits its full time, giving an unwanted load the
        // chance to show.
        PostsFragmentTest.settle(() -> false);
        assertEquals(12, fragment.adapter.differ.getCurrentList().size());
    }

    @Test
    public void postsWithoutIdOrAlreadyShownAreSkipped() throws InterruptedException {
        PostsFragmentTest.seedPost("shown", "author", "Shown", 3);
        PostsFragmentTest.seedPost("fresh", "author", "Fresh", 2);
        PostsFragmentTest.seedPost("noid", "author", "No id", 1);
        // An empty post_uid stands for a post without an id.
        FirebaseFirestore.getInstance().collection("posts").document("noid").update("post_uid", "");
        List<DocumentSnapshot> docs = FirebaseFirestore.getInstance().collection("posts").get().getResult().getDocuments();
        PostsFragment fragment = new PostsFragment();
        fragment.seenUids.add("shown");
        ArrayList<PostsClass> posts = new ArrayList<>();
        HashSet<String> uids = new HashSet<>();
        // With true, the post in seenUids and the one without an id are skipped, leaving only
        // fresh.
        fragment.collectPosts(docs, posts, uids, true);
        assertEquals(1, posts.size());
        assertEquals("fresh", posts.get(0).getPostUid());
        // With false the same documents add two more, three in all.
        fragment.collectPosts(docs, posts, uids, false);
        assertEquals(3, posts.size());
    }
}
