/*
 * Deletes every document of a fetched likes query in one write batch, then reports the removal.
 * Action 0 takes the QuerySnapshot, queues one delete per like and commits the batch. A successful
 * commit triggers a second instance with action 1, which shows a toast built from count.
 */
package app.admin;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.WriteBatch;

import app.tasks.TaskUtils;

/**
 * Dedicated listener for removing likes from a post.
 * Deletes all likes from the likes sub-collection in batch.
 */
public final class LikesDeleteSuccessListener implements OnSuccessListener {
    public final int action;
    public final PostEditHost host;
    public final int count;

    /**
     * count is only carried into the final message; it is not taken from the snapshot.
     */
    public LikesDeleteSuccessListener(PostEditHost host, int count, int action) {
        this.action = action;
        this.host = host;
        this.count = count;
    }

    @Override
    public void onSuccess(Object result) {
        switch (action) {
            case 0: {
                QuerySnapshot snap = (QuerySnapshot) result;
                PostEditHost postHost = host;
                if (postHost.destroyed) return;
                WriteBatch batch = postHost.firestore.batch();
                // Each like is deleted through its own reference; an empty query leaves the batch
                // empty.
                for (DocumentSnapshot like : snap.getDocuments()) {
                    batch.delete(like.getReference());
                }
                // The follow-up instance keeps the host and count so the message can still be
                // built.
                batch.commit().addOnSuccessListener(new LikesDeleteSuccessListener(postHost, count, 1));
                break;
            }
            // Any action other than 0 takes this branch; it is the one reached after the batch
            // commit.
            default: {
                PostEditHost postHost = host;
                if (postHost.destroyed) return;
                // The destroyed check above keeps a toast from showing after the host is gone.
                android.widget.Toast.makeText(postHost.context, TaskUtils.appendAndBuild(new StringBuilder("Removed "), count, " likes"), android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
