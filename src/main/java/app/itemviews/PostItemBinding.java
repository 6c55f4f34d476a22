package app.itemviews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.canadadating.R;

/**
 * The views of one feed row (layout item_post).
 */
public final class PostItemBinding {
    public final View root;
    /**
     * Declared as Object: callers cast each one to its view type.
     */
    public final Object likeButton, nameText, bodyText, avatar, menuText, commentButton, likesText, commentsText, postImage;

    public PostItemBinding(final ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout parameters.
        this.root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post, parent, false);
        this.likeButton = root.findViewById(R.id.postLikeButton);
        this.nameText = root.findViewById(R.id.postNameText);
        this.bodyText = root.findViewById(R.id.postBodyText);
        this.avatar = root.findViewById(R.id.postAvatar);
        this.menuText = root.findViewById(R.id.postMenuText);
        this.commentButton = root.findViewById(R.id.postCommentButton);
        this.likesText = root.findViewById(R.id.postLikesText);
        this.commentsText = root.findViewById(R.id.postCommentsText);
        this.postImage = root.findViewById(R.id.postImage);
    }
}
