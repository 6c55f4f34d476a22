package com.chat.canadadating.Posts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.R;

import java.util.ArrayList;

/**
 * The rows of a user's posts: each post's text.
 */
public final class UserPostsAdapter extends RecyclerView.Adapter<UserPostsAdapter.PostRow> {
    /**
     * Filled only by UserPostsActivity.addPosts, from its posts.
     */
    public final ArrayList<PostsClass> items = new ArrayList<>();
    /**
     * Milliseconds of the last refill by addPosts.
     */
    public long lastUpdated;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public PostRow onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false: RecyclerView adds the row itself.
        return new PostRow(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_post, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PostRow row, final int position) {
        ((TextView) row.itemView.findViewById(R.id.userPostText)).setText(this.items.get(position).getPostTexts());
    }

    /**
     * The caller removes the rows from items first; start and count are adapter positions.
     */
    public final void notifyItemsRemoved(final int start, final int count) {
        notifyItemRangeRemoved(start, count);
    }

    public static final class PostRow extends RecyclerView.ViewHolder {
        public PostRow(final View view) {
            super(view);
        }
    }
}
