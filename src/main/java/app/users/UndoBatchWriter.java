package app.users;

import androidx.core.util.Consumer;

import com.google.firebase.firestore.WriteBatch;

/**
 * Takes back what a swipe on a user wrote: my love and their like, or my nope.
 */
public final class UndoBatchWriter implements Consumer {
    public final SwipeFragment host;
    public final String targetUid;
    public final int kind;

    public UndoBatchWriter(SwipeFragment host, String targetUid, int kind) {
        this.host = host;
        this.targetUid = targetUid;
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        WriteBatch batch = (WriteBatch) o;
        String[] paths = SwipeFragment.PATHS;
        String myUid = this.host.uid;
        // All three documents are deleted whatever the swipe was; Firestore accepts a delete of a
        // missing document, so one batch undoes every kind together.
        batch.delete(this.host.userSubcollection(myUid, paths[1]).document(this.targetUid));
        batch.delete(this.host.userSubcollection(this.targetUid, paths[3]).document(myUid));
        batch.delete(this.host.userSubcollection(myUid, paths[2]).document(this.targetUid));
    }
}
