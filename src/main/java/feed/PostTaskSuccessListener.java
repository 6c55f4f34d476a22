package feed;

import android.app.Activity;

import com.chat.canadadating.Posts.SubmitActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Results of the new-post screen: kind 0 the author's users document (name and thumbnail),
 * kind 1 the saved post, which closes the screen with RESULT_OK.
 */
public final class PostTaskSuccessListener implements OnSuccessListener<Object> {
    public final SubmitActivity activity;
    public final int kind;

    public PostTaskSuccessListener(final SubmitActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(final Object result) {
        // Kind 0 here is the author lookup, the reverse of the reply screen, where it is the saved
        // comment.
        if (this.kind == 0) {
            DocumentSnapshot user = (DocumentSnapshot) result;
            this.activity.userName = user.getString("user_name");
            this.activity.userThumb = user.getString("user_thumb");
        } else if (!this.activity.isFinishing()) {
            // RESULT_OK carries no data Intent, unlike the reply screen's comment_added extra.
            this.activity.setResult(Activity.RESULT_OK);
            this.activity.finish();
        }
    }
}
