package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.canadadating.java.Circle;
import com.chat.canadadating.java.RelativeTime;

/**
 * Views of a reported comment row (layout comment): the whole row shows the report, the name link
 * opens the row's menu.
 */
public final class CommentBinding {
    public final LinearLayout rootView;
    public final TextView moreButton;
    public final Circle image;
    public final LinearLayout reportButton;
    public final RelativeTime time;
    public final TextView title;
    public final TextView info;

    /**
     * The views arrive already found; the constructor only stores them.
     */
    public CommentBinding(LinearLayout rootView, TextView moreButton, Circle image, LinearLayout reportButton, RelativeTime time, TextView title, TextView info) {
        this.rootView = rootView;
        this.moreButton = moreButton;
        this.image = image;
        this.reportButton = reportButton;
        this.time = time;
        this.title = title;
        this.info = info;
    }
}
