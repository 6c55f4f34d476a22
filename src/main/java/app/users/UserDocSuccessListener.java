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
    public final String first;
    public final String second;
    public final String third;
    public final int kind;

    public UserDocSuccessListener(SwipeFragment host, String first, String second, String third, int kind) {
        this.host = host;
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot doc = (DocumentSnapshot) result;
        SwipeFragment host = this.host;
        if (!doc.exists() || host.firestore == null || host.uid == null) return;
        if (this.kind == 0) {
            host.saveUserInfo(this.first, this.second, this.third);
            return;
        }
        // kind 1: first and second are my name and image, third is the target
        String[] paths = SwipeFragment.PATHS;
        HashMap mine = host.buildEvent("matches_on", "matches_nm", doc.getString("user_name"), "matches_im", doc.getString("user_image"));
        HashMap theirs = host.buildEvent("matches_on", "matches_nm", this.first, "matches_im", this.second);
        try {
            WriteBatch batch = host.firestore.batch();
            batch.set(host.userSubcollection(host.uid, paths[4]).document(this.third), mine);
            batch.set(host.userSubcollection(this.third, paths[4]).document(host.uid), theirs);
            batch.commit();
        } finally {
            host.recycleMap(mine);
            host.recycleMap(theirs);
        }
    }
}
