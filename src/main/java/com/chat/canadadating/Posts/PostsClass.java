/*
 * Holds one post as stored in Firestore, with each field tied to a snake_case document key by
 * @PropertyName on both the field and its getter. One constructor is empty, for object mapping,
 * and the other fills every field in code. The class has no setters, so its state is only read
 * back through the getters.
 */
package com.chat.canadadating.Posts;

import com.google.firebase.Timestamp;

import com.google.firebase.firestore.PropertyName;
import com.google.firebase.firestore.ServerTimestamp;

public final class PostsClass {

    @PropertyName("post_date")
    @ServerTimestamp
    private Timestamp postDate;
    @PropertyName("post_uid") private String postUid;

    @PropertyName("post_user")
    private String postUser;

    @PropertyName("post_texts")
    private String postTexts;

    @PropertyName("post_image")
    private String postImage;

    @PropertyName("post_uname")
    private String postUname;

    @PropertyName("post_uthumb")
    private String postUthumb;

    public PostsClass() {
        // The no-arg constructor used for deserialization; post_uid is then set from the document.
        this.postUid = "";
    }

    /**
     * Stores each argument exactly as given, nulls included, in the same order as the document
     * keys.
     */
    public PostsClass(Timestamp postDate, String postUid, String postUser, String postTexts, String postImage, String postUname, String postUthumb) {
        this.postDate = postDate;
        this.postUid = postUid;
        this.postUser = postUser;
        this.postTexts = postTexts;
        this.postImage = postImage;
        this.postUname = postUname;
        this.postUthumb = postUthumb;
    }

    @PropertyName("post_date")
    public Timestamp getPostDate() {
        return postDate;
    }

    @PropertyName("post_image")
    public String getPostImage() {
        return postImage;
    }

    @PropertyName("post_texts")
    public String getPostTexts() {
        return postTexts;
    }

    @PropertyName("post_uid")
    public String getPostUid() {
        return postUid;
    }

    @PropertyName("post_uname")
    public String getPostUname() {
        return postUname;
    }

    @PropertyName("post_user")
    public String getPostUser() {
        return postUser;
    }

    @PropertyName("post_uthumb")
    public String getPostUthumb() {
        return postUthumb;
    }
}
