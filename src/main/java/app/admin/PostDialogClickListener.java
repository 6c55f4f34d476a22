/*
 * Acts on a post dialog button. Action 0 sets the post timestamp to now. Any other action deletes
 * post_image from the post document and reports through the mode 2 success listener and the code 2
 * failure listener.
 */
package app.admin;

import android.content.DialogInterface;

public final class PostDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final PostEditHost host;

    public PostDialogClickListener(PostEditHost host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // The time comes from the device clock when the button is pressed.
                host.updateTimestamp(new java.util.Date());
                break;
            }
            default: {
                // No write is made for a destroyed host or an empty post id, since the document
                // path needs the id.
                if (host.destroyed || android.text.TextUtils.isEmpty(host.postId)) return;
                host.firestore.collection("posts")
                    .document(host.postId)
                    .update("post_image", com.google.firebase.firestore.FieldValue.delete())
                    .addOnSuccessListener(new PostActionSuccessListener(host, 2))
                    .addOnFailureListener(new PostActionFailureListener(host, 2));
                break;
            }
        }
    }
}
