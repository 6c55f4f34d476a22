package postviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chat.canadadating.R;

/**
 * Views of a reported post row (layout item_reported_post).
 */
public final class ItemBinding {
    public final View rootView;
    public final TextView postAuthor;
    public final TextView postText;
    public final ImageView postImage;
    public final TextView postSubTitle;

    /**
     * Each view is looked up once per row; an id absent from the inflated layout leaves its field
     * null.
     */
    public ItemBinding(View rootView) {
        this.rootView = rootView;
        this.postAuthor = rootView.findViewById(R.id.postAuthor);
        this.postText = rootView.findViewById(R.id.postText);
        this.postImage = rootView.findViewById(R.id.postImage);
        this.postSubTitle = rootView.findViewById(R.id.postSubTitle);
    }
}
