package feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chat.canadadating.Posts.ReplyActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed comment write (kind 0) or author lookup (kind 2) of the reply screen: the progress
 * hides and the error shows.
 */
public final class FeedTaskFailureListener implements OnFailureListener {
    public final ReplyActivity activity;
    public final int kind;

    public FeedTaskFailureListener(final ReplyActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Both kinds act alike; kind is not read here.
     */
    @Override
    public final void onFailure(final Exception e) {
        // With no binding there is no progress view to hide, and the error toast is skipped too.
        if (this.activity.binding == null) return;
        ((FrameLayout) this.activity.binding.progressView).setVisibility(View.GONE);
        // An exception without a message shows as "Error: null".
        Toast.makeText(this.activity, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
