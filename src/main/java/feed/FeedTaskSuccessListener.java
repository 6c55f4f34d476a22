package feed;

import android.app.Activity;
import android.content.Intent;

import com.chat.canadadating.Posts.ReplyActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;

/**
 * Results of the reply screen: kind 0 the saved comment, which closes the screen telling
 * comment_added; kind 2 the author's users document (name and thumbnail).
 */
public final class FeedTaskSuccessListener implements OnSuccessListener<Object> {
    public final ReplyActivity activity;
    public final int kind;

    public FeedTaskSuccessListener(final ReplyActivity activity, final int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(final Object result) {
        // Only kind 2 is the author lookup; every other kind is taken as the saved comment.
        if (this.kind == 2) {
            DocumentSnapshot user = (DocumentSnapshot) result;
            // getString gives null for a missing field, so a users document without a name or
            // thumbnail leaves null here.
            this.activity.userName = user.getString("user_name");
            this.activity.userThumb = user.getString("user_thumb");
        } else if (!this.activity.isFinishing()) {
            this.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("comment_added", true));
            this.activity.finish();
        }
    }
}
