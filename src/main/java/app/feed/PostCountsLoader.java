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

/**
 * Loads like and comment counts per post, with a 200-entry cache and a map of in-flight requests.
 */
public final class PostCountsLoader {
    public final FirebaseFirestore db;
    public final ConcurrentHashMap pending;
    public final LruCache countsCache;
    public final String userId;
    public static final Map EMPTY = Collections.emptyMap();

    public PostCountsLoader(final FirebaseFirestore db, final String userId) {
        this.pending = new ConcurrentHashMap();
        this.countsCache = new LruCache(200);
        this.db = db;
        this.userId = userId;
    }

    public final void loadCounts(final String s, final boolean b, final CountsCallback countsCallback) {
        if (s == null) {
            return;
        }
        if (countsCallback.isCancelled()) {
            return;
        }
        final LikeCounts likeCounts = (LikeCounts) this.countsCache.get(s);
        // Cached values are reused for 30 seconds; liked is reported only when b asks for it.
        if (likeCounts != null && System.currentTimeMillis() - likeCounts.timestamp < 30000L) {
            countsCallback.onLoaded(likeCounts.likes, b && likeCounts.liked, likeCounts.comments);
            return;
        }
        final long currentTimeMillis = System.currentTimeMillis();
        // Skip when a request for this post started less than 2 s ago
        final Long n = (Long)this.pending.putIfAbsent(s, currentTimeMillis);
        // A request older than 2 seconds is not replaced, so its time is kept and each later call
        // past 2 s starts another query.
        if (n != null && currentTimeMillis - n < 2000L) {
            return;
        }
        final DocumentReference document = this.db.collection("posts").document(s);
        final Task get = document.collection("likes").count().get(AggregateSource.SERVER);
        final Task get2 = document.collection("comments").count().get(AggregateSource.SERVER);
        final String userId = this.userId;
        // Capacity 3 only when the user's like document is also fetched.
        final int n3 = b && userId != null ? 3 : 2;
        final ArrayList list = new ArrayList<>(n3);
        list.add(get);
        list.add(get2);
        Task<DocumentSnapshot> get3;
        if (b && userId != null) {
            get3 = document.collection("likes").document(userId).get();
            list.add(get3);
        }
        else {
            get3 = null;
        }
        Tasks.whenAllComplete(list).addOnCompleteListener(new CountsCompleteListener(this, s, countsCallback, get, get2, get3));
    }
}
