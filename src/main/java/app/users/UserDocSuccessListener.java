package app.users;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.WriteBatch;

import java.util.HashMap;

/**
 * Kind 0: after my like, the target's like of me (users/{me}/likes/{target}) makes a match, so the
 * target's profile is read. Kind 1: with that profile, the match is written for both users.
 */
public final class UserDocSuccessListener implements OnSuccessListener {
    public final SwipeFragment host;
    public final String targetUid;
    public final String myName;
    public final String myImage;
    public final int kind;

    public UserDocSuccessListener(SwipeFragment host, String targetUid, String myName, String myImage, int kind) {
        this.host = host;
        this.targetUid = targetUid;
        this.myName = myName;
        this.myImage = myImage;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot doc = (DocumentSnapshot) result;
        SwipeFragment host = this.host;
        // A missing document, or a host without store or uid, ends the chain with nothing written.
        if (!doc.exists() || host.firestore == null || host.uid == null) return;
        if (this.kind == 0) {
            // Kind 0 only reads and hands on; the match is written by the next step.
            host.saveUserInfo(this.targetUid, this.myName, this.myImage);
            return;
        }
        String[] paths = SwipeFragment.PATHS;
        // Each side stores the other person: my match entry gets the target's name and image,
        // theirs gets mine.
        HashMap mine = host.buildEvent("matches_on", "matches_nm", doc.getString("user_name"), "matches_im", doc.getString("user_image"));
        HashMap theirs = host.buildEvent("matches_on", "matches_nm", this.myName, "matches_im", this.myImage);
        // The maps come from a pool; finally returns them even when building the batch throws.
        try {
            WriteBatch batch = host.firestore.batch();
            batch.set(host.userSubcollection(host.uid, paths[4]).document(this.targetUid), mine);
            batch.set(host.userSubcollection(this.targetUid, paths[4]).document(host.uid), theirs);
            batch.commit();
        } finally {
            host.recycleMap(mine);
            host.recycleMap(theirs);
        }
    }
}
