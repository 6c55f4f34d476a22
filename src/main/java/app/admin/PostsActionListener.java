/*
 * Runs follow-up steps for admin actions on a user's posts and account after a Firestore task
 * succeeds, chosen by a kind fixed at construction. Kinds 0 and 1 show a toast built from value.
 * Kind 2 asks the holder to delete the user's posts. Any other kind deletes the documents of one
 * query result in a batch.
 */
package app.admin;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

public final class PostsActionListener implements OnSuccessListener {
    public final int kind;
    public final MessageMenuHolder holder;
    public final String value;

    public PostsActionListener(MessageMenuHolder holder, String value, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                {
                    MessageMenuHolder holder = this.holder;
                    String message = "Logged in as: " + this.value;
                    Toast.makeText(holder.context, message, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                {
                    Toast.makeText(this.holder.context, this.value, Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2:
                {
                    this.holder.deleteUserPosts(this.value);
                    return;
                }
            default:
                {
                    QuerySnapshot snapshot = (QuerySnapshot) result;
                    MessageMenuHolder holder = this.holder;
                    // An empty result is taken to mean no posts remain, so only the completion
                    // toast is shown.
                    if (snapshot.isEmpty()) {
                        Toast.makeText(holder.context, "All posts deleted successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        // Every returned document is deleted in one batch. Once the batch commits,
                        // a kind 2 listener calls deleteUserPosts again with the same value; a
                        // commit failure goes to AdminActionFailureListener kind 5.
                        WriteBatch batch = holder.firestore.batch();
                        for (DocumentSnapshot document : snapshot.getDocuments()) {
                            batch.delete(document.getReference());
                        }
                        batch.commit().addOnSuccessListener(new PostsActionListener(holder, this.value, 2))
                                .addOnFailureListener(new AdminActionFailureListener(holder, 5));
                    }
                    return;
                }
        }
    }
}
