package com.chat.canadadating.Posts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public final class UserPostsActivityTest {

    @Before
    public void emptyStore() {
        FirebaseFirestore.getInstance().clearPersistence();
    }

    private static void seed(String id, String user, long seconds) {
        HashMap<String, Object> post = new HashMap<>();
        post.put("post_user", user);
        // userA gets even offsets 0 to 48 and userB odd ones 1 to 9. The two users interleave in
        // time, so only the user filter keeps userB out.
        post.put("post_date", new Timestamp(1_700_000_000L + seconds, 0));
        post.put("post_texts", "Text " + id);
        post.put("post_image", "image");
        post.put("post_uid", id);
        FirebaseFirestore.getInstance().collection("posts").document(id).set(post);
    }

    @Test
    public void aUsersPostsPageInNewestFirst() throws InterruptedException {
        TestUser.signIn();
        // 25 posts give one full page (a24 down to a5, 20 posts) plus 5 more.
        for (int i = 0; i < 25; i++) seed("a" + i, "userA", i * 2);
        for (int i = 0; i < 5; i++) seed("b" + i, "userB", i * 2 + 1);
        Intent open = new Intent().setClassName("com.chat.canadadating", UserPostsActivity.class.getName())
                .putExtra("post_user", "userA").putExtra("post_uname", "Anna");
        ActivityController<UserPostsActivity> controller = Robolectric.buildActivity(UserPostsActivity.class, open).setup();
        UserPostsActivity screen = controller.get();
        // Also waits until no load is in flight, so the scroll below can start the next page.
        CommentsActivityTest.settle(() -> screen.posts.size() == PageFetcher.PAGE_SIZE && !screen.loading.get());
        assertEquals(PageFetcher.PAGE_SIZE, screen.posts.size());
        assertEquals("a24", screen.posts.get(0).getPostUid());
        assertEquals("a5", screen.posts.get(19).getPostUid());

        RecyclerView list = screen.findViewById(R.id.userPostsList);
        // A 400-pixel-high list and a 100000-pixel scroll reach the end, which should fetch the
        // second page.
        list.measure(1080, 400);
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 100_000);
        CommentsActivityTest.settle(() -> screen.posts.size() == 25);
        assertEquals(25, screen.posts.size());
        assertEquals("a0", screen.posts.get(24).getPostUid());
        // The last fetch returned only 5 posts, fewer than a page, so no more pages are expected.
        assertEquals(false, screen.hasMore);
        controller.pause().stop().destroy();
    }
}
