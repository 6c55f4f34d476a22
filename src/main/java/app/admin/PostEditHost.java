package app.admin;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;

/**
 * A row of the reported posts list and the admin edits of its post, posts/{postId}.
 */
public final class PostEditHost extends RecyclerView.ViewHolder {
    public final Context context;
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    public String postId;
    public boolean destroyed;

    public PostEditHost(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }
}
