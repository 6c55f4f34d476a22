package app.feed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.chat.canadadating.Posts.CommentsActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;

/**
 * Item holder for one comment; postId is read from its CommentsActivity.
 */
public final class CommentViewHolder extends RecyclerView.ViewHolder {
    public final Context context;
    public final I1.CommentItemBinding holder;
    public final CommentsActivity item;
    public final String postId;
    public boolean expanded;
    public boolean selected;
    public String lastText;

    public CommentViewHolder(final I1.CommentItemBinding holder, final CommentsActivity item) {
        super(holder.root);
        this.expanded = false;
        this.selected = false;
        this.holder = holder;
        this.item = item;
        final View x = holder.root;
        this.context = x.getContext();
        this.postId = item.postId;
        ((android.widget.ImageView) holder.image).setImageResource(2131231076);
    }

    /**
     * Exceptions from showing the toast are swallowed, so a failed toast never breaks the caller.
     */
    public final void showToast(final String s) {
        try {
            Toast.makeText(this.context, s, 0).show();
        }
        catch (Exception ex) {}
    }
}
