package app.feed;

import static org.junit.Assert.assertEquals;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class PostCountsLoaderTest {
    /**
     * Each answer as likes/liked/comments, or "error".
     */
    private final List<String> answers = new ArrayList<>();
    private final CountsCallback callback = new CountsCallback() {
        @Override public void onLoaded(int likes, boolean liked, int comments) { answers.add(likes + "/" + liked + "/" + comments); }
        @Override public void onError() { answers.add("error"); }
        // Never cancelled, so every answer is recorded.
        @Override public boolean isCancelled() { return false; }
    };
    private DocumentReference post;

    @Before
    public void seed() {
        FirebaseFirestore.getInstance().clearPersistence();
        post = FirebaseFirestore.getInstance().collection("posts").document("counted");
        HashMap<String, Object> like = new HashMap<>();
        like.put("likes_on", Timestamp.now());
        post.collection("likes").document("me").set(like);
        post.collection("likes").document("other").set(like);
        // Two likes, one by "me", and one comment: the expected answer is 2/true/1.
        post.collection("comments").document("c1").set(new HashMap<>());
    }

    @Test
    public void freshCountsComeFromTheCacheAndLikedIsToldOnlyWhenAsked() {
        // "me" matches one liked document id, so liked comes back true.
        PostCountsLoader loader = new PostCountsLoader(FirebaseFirestore.getInstance(), "me");
        loader.loadCounts("counted", true, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("2/true/1"), answers);

        // A like written meanwhile is not seen while the cached counts are fresh.
        post.collection("likes").document("third").set(new HashMap<>());
        // Answered at once with no looper idle, from the cached counts; the third like is not
        // counted.
        loader.loadCounts("counted", true, callback);
        // Asked without liked, liked comes back false though "me" liked.
        loader.loadCounts("counted", false, callback);
        assertEquals(List.of("2/true/1", "2/true/1", "2/false/1"), answers);
    }

    @Test
    public void countsLoadedWithoutLikedDoNotAnswerALaterAskForIt() {
        PostCountsLoader loader = new PostCountsLoader(FirebaseFirestore.getInstance(), "me");
        loader.loadCounts("counted", false, callback);
        ShadowLooper.idleMainLooper();
        // Counts cached without liked cannot answer this; a fresh load runs and needs the looper
        // idled.
        loader.loadCounts("counted", true, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("2/false/1", "2/true/1"), answers);
    }

    @Test
    public void aSecondRequestWhileTheFirstRunsIsDropped() {
        PostCountsLoader loader = new PostCountsLoader(FirebaseFirestore.getInstance(), "me");
        loader.loadCounts("counted", false, callback);
        // Same post while the first still runs: dropped, with no answer at all.
        loader.loadCounts("counted", false, callback);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("2/false/1"), answers);
        // Nothing stays pending once the first load has answered.
        assertEquals(0, loader.pending.size());
    }
}
