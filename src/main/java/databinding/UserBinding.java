package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.canadadating.java.Circle;
import com.chat.canadadating.java.RelativeTime;

/**
 * Views of a reported user row (layout user): the whole row opens the admin menu, the name link
 * the user's profile.
 */
public final class UserBinding {
    public final LinearLayout rootView;
    public final TextView moreButton;
    public final Circle image;
    public final LinearLayout reportButton;
    public final RelativeTime time;
    public final TextView title;
    public final TextView info;
    public final TextView userNameText;

    /**
     * Seven views come in; userNameText takes no argument of its own.
     */
    public UserBinding(LinearLayout rootView, TextView moreButton, Circle image, LinearLayout reportButton, RelativeTime time, TextView title, TextView info) {
        this.rootView = rootView;
        this.moreButton = moreButton;
        this.image = image;
        this.reportButton = reportButton;
        this.time = time;
        this.title = title;
        this.info = info;
        // userNameText is the title view itself, not a second view, so text written through either
        // field replaces the other's.
        this.userNameText = title;
    }
}
