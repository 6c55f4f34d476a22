/*
 * Loads a post's like and comment counts and, optionally, whether the current user liked it. A
 * fresh cached result is returned at once. Otherwise repeat requests within 2 seconds are dropped
 * and up to three Firestore reads start. Their combined completion goes to CountsCompleteListener,
 * which clears the pending entry, fills the cache and calls back.
 */
package app.feed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.AggregateSource;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PostCountsLoader {
    public final FirebaseFirestore db;
    /**
     * Maps post id to the time in milliseconds its request started; CountsCompleteListener removes
     * the entry.
     */
    public final ConcurrentHashMap pending;
    /**
     * Holds LikeCounts by post id; with LruCache's default size of 1 per entry, at most 200 posts
     * are kept.
     */
    public final LruCache countsCache;
    public final String userId;
    public static final Map EMPTY = Collections.emptyMap();

    public PostCountsLoader(final FirebaseFirestore db, final String userId) {
        this.pending = new ConcurrentHashMap();
        this.countsCache = new LruCache(200);
        this.db = db;
        this.userId = userId;
    }

    public final void loadCounts(final String postId, final boolean withLiked, final CountsCallback countsCallback) {
        // A null post id or a cancelled callback returns without calling the callback at all.
        if (postId == null) {
            return;
        }
        if (countsCallback.isCancelled()) {
            return;
        }
        final LikeCounts likeCounts = (LikeCounts) this.countsCache.get(postId);
        // Cached values are reused for 30 seconds; liked is reported only when withLiked asks for it.
        if (likeCounts != null && System.currentTimeMillis() - likeCounts.timestamp < 30000L) {
            countsCallback.onLoaded(likeCounts.likes, withLiked && likeCounts.liked, likeCounts.comments);
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // Skip when a request for this post started less than 2 s ago
        final Long started = (Long)this.pending.putIfAbsent(postId, currentTimeMillis);
        // Example: a request started at 1000 ms blocks calls until 2999 ms; a call at 3500 ms goes
        // ahead, and the stored start time stays at 1000.
        if (started != null && currentTimeMillis - started < 2000L) {
            return;
        }
        final DocumentReference document = this.db.collection("posts").document(postId);
        final Task likesCount = document.collection("likes").count().get(AggregateSource.SERVER);
        final Task commentsCount = document.collection("comments").count().get(AggregateSource.SERVER);
        final String userId = this.userId;
        // The like document is read only when withLiked is set and a user id exists, making three
        // tasks instead of two.
        final int capacity = withLiked && userId != null ? 3 : 2;
        final ArrayList list = new ArrayList<>(capacity);
        list.add(likesCount);
        list.add(commentsCount);
        Task<DocumentSnapshot> userLike;
        if (withLiked && userId != null) {
            userLike = document.collection("likes").document(userId).get();
            list.add(userLike);
        }
        else {
            userLike = null;
        }
        // whenAllComplete finishes after every task completes, whether it succeeded or failed, so
        // the listener checks each task itself.
        Tasks.whenAllComplete(list).addOnCompleteListener(new CountsCompleteListener(this, postId, countsCallback, likesCount, commentsCount, userLike));
    }
}
