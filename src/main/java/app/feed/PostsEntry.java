package app.feed;

import com.chat.canadadating.Posts.PostsClass;

/**
 * Holds a post id with its post data and the user reference together in one value.
 */
public final class PostsEntry {
    public final String postId;
    public final PostsClass posts;
    public final com.google.firebase.Timestamp user;

    public PostsEntry(final String postId, final PostsClass posts, final com.google.firebase.Timestamp user) {
        this.postId = postId;
        this.posts = posts;
        this.user = user;
    }
}
