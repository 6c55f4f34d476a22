package com.chat.canadadating.Posts;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The paging state of a user's posts: the user, the last post loaded and whether a load runs.
 */
public final class UserPostsViewModel {
    public final String userId;
    /**
     * Null until a post has been loaded.
     */
    public final AtomicReference<DocumentSnapshot> cursor = new AtomicReference<>();
    public final AtomicBoolean loading = new AtomicBoolean();
    /**
     * Starts false, so no further page is assumed until a load sets it.
     */
    public volatile boolean hasMore;

    public UserPostsViewModel(final String userId) {
        this.userId = userId;
    }
}
