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
    /**
     * Action 0 deletes every fetched like document in one batch, and any other value reports that
     * the likes were removed.
     */
    public final int action;
    public final PostEditHost host;
    public final int count;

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
                PostEditHost h = host;
                if (h.destroyed) return;
                WriteBatch batch = h.firestore.batch();
                for (DocumentSnapshot d : snap.getDocuments()) {
                    // Every deletion goes into one WriteBatch, so they are committed together or
                    // not at all.
                    batch.delete(d.getReference());
                }
                batch.commit().addOnSuccessListener(new LikesDeleteSuccessListener(h, count, 1));
                break;
            }
            default: {
                PostEditHost h = host;
                if (h.destroyed) return;
                // The count shown is the one passed in, not the number of documents actually
                // deleted.
                android.widget.Toast.makeText(h.context, TaskUtils.appendAndBuild(new StringBuilder("Removed "), count, " likes"), android.widget.Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
