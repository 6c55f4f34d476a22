package com.chat.canadadating.Posts;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;
import com.google.firebase.firestore.ServerTimestamp;

/**
 * A comment on a post, as ReplyActivity writes it to posts/{post}/comments.
 */
public final class CommentsClass {

    /**
     * Written as null, the server fills in its time; a local write read before the server confirms
     * still has null here.
     */
    @PropertyName("comment_date")
    @ServerTimestamp
    private Timestamp commentDate;

    @PropertyName("comment_user")
    private String commentUser;

    @PropertyName("comment_texts")
    private String commentTexts;

    @PropertyName("comment_post")
    private String commentPost;

    @PropertyName("comment_uthumb")
    private String commentUthumb;

    /**
     * Stored as "user_name", unlike the "comment_" keys.
     */
    @PropertyName("user_name")
    private String userName;

    /**
     * Firestore's toObject needs this no-argument constructor.
     */
    public CommentsClass() {
    }

    @PropertyName("comment_date")
    public Timestamp getCommentDate() {
        return commentDate;
    }

    @PropertyName("comment_user")
    public String getCommentUser() {
        return commentUser;
    }

    @PropertyName("comment_texts")
    public String getCommentTexts() {
        return commentTexts;
    }

    @PropertyName("comment_post")
    public String getCommentPost() {
        return commentPost;
    }

    @PropertyName("comment_uthumb")
    public String getCommentUthumb() {
        return commentUthumb;
    }

    @PropertyName("user_name")
    public String getUserName() {
        return userName;
    }
}
