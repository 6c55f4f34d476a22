package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Feed tests. The static helpers here are shared with the other feed tests.
 */
@RunWith(RobolectricTestRunner.class)
public final class PostsFragmentTest {

    /** Writes posts/{id} as SubmitActivity does, with a post date seconds after a fixed start. */
    static void seedPost(String id, String user, String text, long seconds) {
        HashMap<String, Object> post = new HashMap<>();
        post.put("post_user", user);
        // Dates are 1_700_000_000 s plus the offset. seconds = 100 gives 1_700_000_100, so a
        // larger offset means a newer post.
        post.put("post_date", new Timestamp(1_700_000_000L + seconds, 0));
        post.put("post_texts", text);
        post.put("post_image", "image");
        post.put("post_uname", "Name of " + user);
        post.put("post_uthumb", "");
        post.put("post_uid", id);
        FirebaseFirestore.getInstance().collection("posts").document(id).set(post);
    }

    /** Runs the main looper until the condition holds (list diffs are computed off the main thread). */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 300 rounds of about 10 ms each without failing. The caller's assert then
        // reports what did not happen.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One last idle runs work posted by the final change the condition saw.
        ShadowLooper.idleMainLooper();
    }

    /** The screen shown, closed after the test so that presence counts no screen of it. */
    static ActivityController<?> shown;

    @Before
    public void emptyStore() {
        // The stand-in keeps its documents for the whole run; each feed test starts with none.
        FirebaseFirestore.getInstance().clearPersistence();
    }

    @After
    public void closeScreen() {
        // Driving the screen to destroy releases it. Clearing the static field keeps a later test
        // from closing it twice.
        if (shown != null) shown.pause().stop().destroy();
        shown = null;
    }

    static PostsFragment showFeed() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shown = controller;
        MainActivity activity = controller.get();
        // the feed is the second tab of the main screen
        ((BottomNavigationView) activity.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.navPosts);
        // Lets the fragment transaction from the tab change run before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        PostsFragment fragment = (PostsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // Returns only once the first page has reached the adapter.
        settle(() -> !fragment.adapter.differ.getCurrentList().isEmpty());
        return fragment;
    }

    @Test
    public void feedPagesNewestFirstRefreshesAndLoadsTheNextPageNearTheEnd() throws InterruptedException {
        TestUser.signIn();
        // Posts run from feed0 (oldest) to feed14 (newest). Newest first, index 9 holds feed5 (14
        // - 9).
        for (int i = 0; i < 15; i++) seedPost("feed" + i, "author" + (i % 3), "Post number " + i, 100 + i);
        PostsFragment fragment = showFeed();
        List<PostsClass> shown = fragment.adapter.differ.getCurrentList();
        assertEquals(PostStorage.PAGE_SIZE, shown.size());
        assertEquals("feed14", shown.get(0).getPostUid());
        assertEquals("feed5", shown.get(9).getPostUid());
        RecyclerView list = (RecyclerView) fragment.binding.recyclerView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Post number 14", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.postBodyText)).getText().toString());

        // Scrolling down near the end loads the posts after the last one shown.
        list.scrollBy(0, 100_000);
        settle(() -> fragment.adapter.differ.getCurrentList().size() == 15);
        shown = fragment.adapter.differ.getCurrentList();
        assertEquals(15, shown.size());
        assertEquals("feed0", shown.get(14).getPostUid());

        // Pull to refresh reloads the newest page, with a post written meanwhile.
        seedPost("feed15", "author0", "Newest post", 200);
        // Calls the refresh listener directly rather than simulating a pull gesture.
        new ChatListHolder(fragment).onRefresh();
        settle(() -> "feed15".equals(fragment.adapter.differ.getCurrentList().get(0).getPostUid()));
        shown = fragment.adapter.differ.getCurrentList();
        assertEquals("feed15", shown.get(0).getPostUid());
        // A refresh replaces the 15 loaded posts with one page, rather than adding the new post to
        // them.
        assertEquals(PostStorage.PAGE_SIZE, shown.size());
        assertTrue(!((SwipeRefreshLayout) fragment.binding.swipeRefresh).isRefreshing());
    }

    @Test
    public void aViewGoneWhileTheFirstPageLoadsLoadsItWhenItComesBack() throws InterruptedException {
        TestUser.signIn();
        seedPost("back", "author", "Back again", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shown = controller;
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        ((BottomNavigationView) controller.get().findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.navPosts);
        fragments.executePendingTransactions();
        PostsFragment fragment = (PostsFragment) fragments.findFragmentById(R.id.mainContainer);
        // the page is still on its way when the view goes; a full memory trim finds no list then
        fragments.beginTransaction().detach(fragment).commitNow();
        fragment.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        fragments.beginTransaction().attach(fragment).commitNow();
        // The page that was in flight while the view was gone must still reach the re-created
        // list.
        settle(() -> !fragment.adapter.differ.getCurrentList().isEmpty());
        assertEquals("back", fragment.adapter.differ.getCurrentList().get(0).getPostUid());
        assertFalse(((SwipeRefreshLayout) fragment.binding.swipeRefresh).isRefreshing());
    }
}
