package app.admin;

import android.content.DialogInterface;

/**
 * Action 0 sets the post timestamp to now, and any other value deletes the post_image field.
 */
public final class PostDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PostEditHost host;

    public PostDialogClickListener(PostEditHost host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface d, int w) {
        switch (action) {
            case 0: {
                PostEditHost h = host;
                h.updateTimestamp(new java.util.Date());
                break;
            }
            default: {
                PostEditHost h = host;
                // Without a post id there is no document to update.
                if (h.destroyed || android.text.TextUtils.isEmpty(h.postId)) return;
                h.firestore.collection("posts")
                    .document(h.postId)
                    .update("post_image", com.google.firebase.firestore.FieldValue.delete())
                    .addOnSuccessListener(new PostActionSuccessListener(h, 2))
                    .addOnFailureListener(new PostActionFailureListener(h, 2));
                break;
            }
        }
    }
}
