package com.chat.canadadating.Posts;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The paging state of a post's comments: the post, and the last comment loaded.
 */
public final class CommentsViewModel {
    public final String postId;
    /**
     * Null means start at the newest comment; written by PageFetcher on the io thread.
     */
    public final AtomicReference<DocumentSnapshot> cursor = new AtomicReference<>();
    /**
     * Volatile: written on the io thread, read on the main thread.
     */
    public volatile boolean hasMore;

    public CommentsViewModel(final String postId) {
        this.postId = postId;
    }
}
