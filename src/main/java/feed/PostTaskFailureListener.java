package feed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.chat.canadadating.Posts.SubmitActivity;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed upload (kind 0) or post write (kind 1) of the new-post screen: the progress hides and
 * the error shows.
 */
public final class PostTaskFailureListener implements OnFailureListener {
    public final SubmitActivity activity;
    public final int kind;

    public PostTaskFailureListener(final SubmitActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFailure(final Exception e) {
        if (this.activity.binding == null) return;
        ((FrameLayout) this.activity.binding.progressView).setVisibility(View.GONE);
        Toast.makeText(this.activity, "Error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
