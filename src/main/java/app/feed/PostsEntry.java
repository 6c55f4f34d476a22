package app.feed;

import com.chat.canadadating.Posts.PostsClass;

/**
 * Holds a post id with its post data and the post date together in one value.
 */
public final class PostsEntry {
    public final String postId;
    public final PostsClass post;
    public final com.google.firebase.Timestamp postDate;

    public PostsEntry(final String postId, final PostsClass post, final com.google.firebase.Timestamp postDate) {
        this.postId = postId;
        this.post = post;
        this.postDate = postDate;
    }
}
