package app.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.chat.canadadating.R;

/**
 * The texts, colours and icons the feed rows show, read once, and the context rows open screens
 * from.
 */
public final class PostNavigator {
    public final Context context;
    public final String userId;
    public final String noLikesText, oneLikeText, likesSuffix, noCommentsText, oneCommentText, commentsSuffix;
    public final int likedColor, defaultColor;
    public final Drawable likedIcon, defaultIcon;

    /**
     * Everything is read from context once, here; a changed locale or theme shows only in a new
     * PostNavigator. All rows share these same Drawable objects.
     */
    public PostNavigator(final Context context, final String userId) {
        this.context = context;
        this.userId = userId;
        this.noLikesText = context.getString(R.string.post_no_likes);
        this.oneLikeText = context.getString(R.string.post_one_like);
        this.likesSuffix = context.getString(R.string.post_likes);
        this.noCommentsText = context.getString(R.string.post_no_comments);
        this.oneCommentText = context.getString(R.string.post_one_comment);
        this.commentsSuffix = context.getString(R.string.post_comments);
        this.likedColor = ContextCompat.getColor(context, R.color.post_liked);
        this.defaultColor = ContextCompat.getColor(context, R.color.post_not_liked);
        this.likedIcon = ContextCompat.getDrawable(context, R.drawable.ic_post_liked);
        this.defaultIcon = ContextCompat.getDrawable(context, R.drawable.ic_post_like);
    }
}
