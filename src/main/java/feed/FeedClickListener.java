package feed;

import android.content.Intent;
import android.view.View;

import com.chat.canadadating.Posts.SubmitActivity;

/**
 * Clicks of the new-post screen: kind 0 the toolbar's back arrow, kind 1 the picture, which
 * opens the gallery.
 */
public final class FeedClickListener implements View.OnClickListener {
    public final SubmitActivity activity;
    public final int kind;

    public FeedClickListener(final SubmitActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(final View view) {
        // Only kind 0 closes the screen; any other kind opens the picker.
        if (this.kind == 0) {
            this.activity.finish();
        } else {
            this.activity.pickImageLauncher.launch(new Intent(Intent.ACTION_PICK).setType("image/*"));
        }
    }
}
