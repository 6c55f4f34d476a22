package I1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chat.canadadating.R;

/**
 * The views of one comment row (layout item_comment).
 */
public final class CommentItemBinding {
    public final View root;
    public final Object image, nameText, commentText;

    public CommentItemBinding(final ViewGroup parent) {
        // attachToRoot is false: parent only supplies the layout params, and the RecyclerView adds
        // the row itself later.
        this.root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        this.image = root.findViewById(R.id.commentAvatar);
        this.nameText = root.findViewById(R.id.commentNameText);
        this.commentText = root.findViewById(R.id.commentText);
    }
}
