package userviews;

import android.view.View;
import android.widget.TextView;

import com.chat.canadadating.R;

/**
 * Views of a user search result row (layout item_user_search).
 */
public final class ProfileBinding {
    public final View rootView;
    public final View postImage;
    public final View postUser;
    public final TextView userName;

    /**
     * postImage and postUser stay plain Views; an id absent from the layout leaves its field null.
     */
    public ProfileBinding(View rootView) {
        this.rootView = rootView;
        this.postImage = rootView.findViewById(R.id.postImage);
        this.postUser = rootView.findViewById(R.id.postUser);
        this.userName = rootView.findViewById(R.id.userName);
    }
}
