package app.feed;

import android.util.LruCache;

import com.chat.canadadating.Posts.PostsClass;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.admin.MultiSuccessListener;

import io.reactivex.rxjava3.core.Single;

/**
 * Loads pages of posts, newest first, and keeps the posts it loaded by post id.
 */
public final class PostStorage {
    /**
     * Every page query asks for at most this many posts.
     */
    public static final int PAGE_SIZE = 10;
    public final FirebaseFirestore firestore;
    /**
     * At most 250 posts are kept; past that, the least recently used goes first.
     */
    public final LruCache<String, PostsEntry> entries = new LruCache<>(250);
    /**
     * A concurrent set, since ids are added on the caller's thread and removed from Task
     * listeners.
     */
    public final Set<String> deletingIds = ConcurrentHashMap.newKeySet();

    public PostStorage(final FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    /**
     * One page of the posts of userId (all users when null) older than before (the newest when
     * null).
     */
    public final Single<List<DocumentSnapshot>> fetchPage(final String userId, final Timestamp before) {
        Query query = this.firestore.collection("posts").orderBy("post_date", Query.Direction.DESCENDING);
        // Equality on post_user with ordering on post_date needs a Firestore composite index on
        // the two fields.
        if (userId != null) query = query.whereEqualTo("post_user", userId);
        if (before != null) query = query.whereLessThan("post_date", before);
        return load(query.limit(PAGE_SIZE));
    }

    /**
     * The page after the post last of the previous page, of userId's posts (all users when null).
     */
    public final Single<List<DocumentSnapshot>> fetchAfter(final DocumentSnapshot last, final String userId) {
        Query query = this.firestore.collection("posts").orderBy("post_date", Query.Direction.DESCENDING);
        if (userId != null) query = query.whereEqualTo("post_user", userId);
        // last must come from a query with the same ordering and userId filter, or the cursor
        // lands in the wrong place.
        return load(query.startAfter(last).limit(PAGE_SIZE));
    }

    /**
     * Deletes posts/{postId}; once deleted, the post leaves the list of onDeleted's fragment.
     */
    public final void deletePost(final String postId, final FragmentHolder onDeleted) {
        // The id goes in before the delete starts; a failure takes it out again.
        this.deletingIds.add(postId);
        this.firestore.collection("posts").document(postId).delete()
                .addOnSuccessListener(new MultiSuccessListener(this, onDeleted, postId, 6))
                .addOnFailureListener(e -> this.deletingIds.remove(postId));
    }

    private Single<List<DocumentSnapshot>> load(final Query query) {
        return Single.create(emitter -> query.get()
                .addOnSuccessListener(Runnable::run, snapshot -> {
                    for (DocumentSnapshot doc : snapshot.getDocuments()) {
                        PostsClass post = doc.toObject(PostsClass.class);
                        // Documents that do not map to PostsClass stay out of entries but are
                        // still emitted.
                        if (post != null) this.entries.put(doc.getId(), new PostsEntry(doc.getId(), post, post.getPostDate()));
                    }
                    emitter.onSuccess(snapshot.getDocuments());
                })
                .addOnFailureListener(Runnable::run, emitter::onError));
    }
}
