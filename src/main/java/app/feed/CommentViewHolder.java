/*
 * Holds one comment row's binding, its owning CommentsActivity, the row's context, the activity's
 * post id and row flags; the constructor sets a fixed image, and showToast shows messages from the
 * row's context.
 */
package app.feed;

import android.content.Context;
import android.widget.Toast;

import com.chat.canadadating.Posts.CommentsActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;

/**
 * Item holder for one comment; postId is read from its CommentsActivity.
 */
public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final I1.CommentItemBinding binding;
    public final CommentsActivity activity;
    public final String postId;
    public boolean expanded;
    public boolean selected;
    public String lastText;

    public CommentViewHolder(final I1.CommentItemBinding binding, final CommentsActivity activity) {
        super(binding.root);
        this.expanded = false;
        this.selected = false;
        this.binding = binding;
        this.activity = activity;
        this.context = binding.root.getContext();
        // Copied once here, so a later reassignment of the activity's postId does not reach rows
        // already built.
        this.postId = activity.postId;
        ((android.widget.ImageView) binding.image).setImageResource(2131231076);
    }

    public final void showToast(final String message) {
        // Any exception from building or showing the toast is caught and dropped, so the caller
        // never sees it.
        try {
            Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex) {}
    }
}
