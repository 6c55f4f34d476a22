package upload;

import android.net.Uri;

import com.chat.canadadating.Posts.SubmitActivity;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Receives an uploaded picture's download address; kind 15 saves the post with it.
 */
public final class UploadSuccessListener implements OnSuccessListener<Uri> {
    public final int kind;
    public final SubmitActivity activity;
    public final String text;

    public UploadSuccessListener(final int kind, final SubmitActivity activity, final String text) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void onSuccess(final Uri uri) {
        // The address string is what the post stores. Kind is not read, so every kind saves the
        // post.
        this.activity.savePost(this.text, uri.toString());
    }
}
