package app.admin;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Reports.ReportedPostsActivity;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;

import postviews.ItemBinding;

/**
 * A row of the reported posts list and the admin edits of its post, posts/{postId}.
 */
public final class PostEditHost extends RecyclerView.ViewHolder {
    public final ItemBinding binding;
    public final ReportedPostsActivity.RowOwner helper;
    public final Context context;
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public String postId;
    // The report row shown (its document).
    public Object item;
    public boolean removed;
    public boolean destroyed;
    public boolean isProcessing;

    public PostEditHost(ItemBinding binding, ReportedPostsActivity.RowOwner helper) {
        super(binding.rootView);
        this.binding = binding;
        this.helper = helper;
        this.context = binding.rootView.getContext();
    }

    /**
     * Asks for a new value of a text field of the post, starting from the current one.
     */
    public void editField(String field, String title, boolean multiLine) {
        // No read is made once the row is destroyed or while it has no post id.
        if (destroyed || TextUtils.isEmpty(postId)) return;
        firestore.collection("posts").document(postId).get()
                .addOnSuccessListener(new EditFieldSuccessListener(this, field, title, multiLine))
                .addOnFailureListener(new PostActionFailureListener(this, 0));
    }

    public void updateTimestamp(Date date) {
        // Same guard as editField: no write once destroyed or without a post id.
        if (destroyed || TextUtils.isEmpty(postId)) return;
        firestore.collection("posts").document(postId).update("post_date", new Timestamp(date))
                .addOnSuccessListener(result -> Toast.makeText(context, "Post date updated", Toast.LENGTH_SHORT).show())
                .addOnFailureListener(new PostActionFailureListener(this, 4));
    }

    /**
     * Lowers the post's likes to targetCount by deleting the likes above it; likes cannot be
     * made up, so a higher count is refused.
     */
    public void updateLikesCount(int currentCount, int targetCount) {
        // Equal counts are refused too, since no like would be removed.
        if (targetCount >= currentCount) {
            Toast.makeText(context, "Likes can only be removed", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, 10 likes with a target of 7 removes 3: the query is limited to 3 like
        // documents.
        int remove = currentCount - targetCount;
        // Which likes are removed follows the query's default order, as none is set.
        firestore.collection("posts").document(postId).collection("likes").limit(remove).get()
                .addOnSuccessListener(new LikesDeleteSuccessListener(this, remove, 0))
                .addOnFailureListener(new PostActionFailureListener(this, 5));
    }
}
