package com.chat.canadadating.Posts;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import q1.ReportsPage;

/**
 * Loads one page, newest first, off the main thread: kind 0 a post's comments (CommentsViewModel),
 * kind 1 a user's posts (UserPostsViewModel). The first page starts over; a later one starts after
 * the last item loaded.
 */
public final class PageFetcher implements Callable<ReportsPage> {
    /**
     * hasMore is true only when a full page came back; with exactly 20 left, one more fetch
     * returns none.
     */
    public static final int PAGE_SIZE = 20;
    public final Object viewModel;
    public final boolean first;
    public final int kind;

    public PageFetcher(final Object viewModel, final boolean first, final int kind) {
        this.viewModel = viewModel;
        this.first = first;
        this.kind = kind;
    }

    @Override
    public final ReportsPage call() throws Exception {
        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        Query query;
        final AtomicReference<DocumentSnapshot> cursor;
        final Class<?> type;
        if (this.kind == 0) {
            final CommentsViewModel comments = (CommentsViewModel) this.viewModel;
            query = firestore.collection("posts").document(comments.postId).collection("comments").orderBy("comment_date", Query.Direction.DESCENDING);
            cursor = comments.cursor;
            type = CommentsClass.class;
        } else {
            final UserPostsViewModel posts = (UserPostsViewModel) this.viewModel;
            // Equality on post_user with an order on post_date needs a composite index in
            // Firestore.
            query = firestore.collection("posts").whereEqualTo("post_user", posts.userId).orderBy("post_date", Query.Direction.DESCENDING);
            cursor = posts.cursor;
            type = PostsClass.class;
        }
        // A later page with no cursor yet starts at the top.
        if (!this.first && cursor.get() != null) query = query.startAfter(cursor.get());
        final List<DocumentSnapshot> documents = Tasks.await(query.limit(PAGE_SIZE).get()).getDocuments();
        // The first page always resets the cursor, to null when empty; an empty later page leaves
        // it, so the next try starts after the same item.
        if (this.first || !documents.isEmpty()) cursor.set(documents.isEmpty() ? null : documents.get(documents.size() - 1));
        final ArrayList<Object> items = new ArrayList<>(documents.size());
        for (DocumentSnapshot document : documents) {
            final Object item = document.toObject(type);
            // Null results are skipped, so items may be fewer than documents; hasMore still counts
            // documents.
            if (item != null) items.add(item);
        }
        return new ReportsPage(items, documents.size() == PAGE_SIZE);
    }
}
