package app.clicks;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import app.admin.MenuItemListener;

import app.feed.PostTask;
import app.feed.PostViewHolder;
import app.feed.PostsFragment;

import com.chat.canadadating.Posts.CommentsActivity;
import com.chat.canadadating.Posts.PostsClass;
import com.chat.canadadating.Posts.SubmitActivity;
import com.chat.canadadating.Posts.UserPostsActivity;
import com.chat.canadadating.R;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

/**
 * Clicks of the feed: kind 4 the new-post button of PostsFragment, kind 5 the views of a post row.
 */
public final class ClickRouter implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ClickRouter(final Object target, final int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(final View view) {
        // Kind 4 targets a PostsFragment; every other kind is taken as a post row.
        if (this.kind == 4) {
            PostsFragment fragment = (PostsFragment) this.target;
            // Launches only while the fragment has a context and its launcher is set.
            if (fragment.submitLauncher != null && fragment.getContext() != null) fragment.submitLauncher.launch(new Intent(fragment.requireContext(), SubmitActivity.class));
            return;
        }
        PostViewHolder holder = (PostViewHolder) this.target;
        // A click on an unbound row, or one whose tag is not a PostsClass, does nothing.
        if (!holder.isBound() || !(holder.itemView.getTag() instanceof PostsClass)) return;
        PostsClass post = (PostsClass) holder.itemView.getTag();
        if (view == holder.binding.likeButton) {
            String userId = holder.strings.userId;
            // No signed-in user or no post id: nothing changes.
            if (userId == null || holder.postUid == null) return;
            // Optimistic: the row shows the new state at once; a failed write restores the old one.
            boolean liked = holder.likeState == null || !holder.likeState.liked;
            holder.toggleLike(liked);
            // One like document per user, keyed by user id, so liking twice leaves one like.
            DocumentReference like = FirebaseFirestore.getInstance().collection("posts").document(holder.postUid).collection("likes").document(userId);
            if (liked) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("likes_on", Timestamp.now());
                like.set(data).addOnFailureListener(e -> new PostTask(holder, 1).run());
            } else {
                like.delete().addOnFailureListener(e -> new PostTask(holder, 3).run());
            }
        } else if (view == holder.binding.nameText || view == holder.binding.avatar) {
            holder.strings.context.startActivity(new Intent(holder.strings.context, UserPostsActivity.class)
                    .putExtra("post_user", post.getPostUser()).putExtra("post_uname", post.getPostUname()));
        } else if (view == holder.binding.menuText) {
            // My own post can be deleted, another user's reported.
            PopupMenu popup = new PopupMenu(holder.strings.context, view);
            popup.getMenuInflater().inflate(R.menu.post_row_menu, popup.getMenu());
            // With no signed-in user, the post counts as another user's, so Report shows.
            boolean mine = holder.strings.userId != null && holder.strings.userId.equals(post.getPostUser());
            popup.getMenu().findItem(R.id.menu_post_delete).setVisible(mine);
            popup.getMenu().findItem(R.id.menu_post_report).setVisible(!mine);
            popup.setOnMenuItemClickListener(new MenuItemListener(holder, post, 8));
            popup.show();
        } else if (view == holder.binding.commentButton || view == holder.binding.bodyText) {
            // The comment button and the post text both open the comments.
            holder.strings.context.startActivity(new Intent(holder.strings.context, CommentsActivity.class)
                    .putExtra("post_uid", post.getPostUid()));
        }
    }
}
