/*
 * Immutable value that keeps a post id together with its comments data and a user reference, all
 * set once in the constructor.
 */
package app.feed;

import com.chat.canadadating.Posts.CommentsClass;

public final class CommentsEntry {
    public final String postId;
    public final CommentsClass comments;
    public final L3.ActivityRef user;

    public CommentsEntry(final String postId, final CommentsClass comments, final L3.ActivityRef user) {
        this.postId = postId;
        this.comments = comments;
        this.user = user;
    }
}
