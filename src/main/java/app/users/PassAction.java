package app.users;

import androidx.core.util.Consumer;

import com.google.firebase.firestore.WriteBatch;

import java.util.HashMap;

/**
 * Writes a pass (nope) on a user: users/{me}/nopes/{target}.
 */
public final class PassAction implements Consumer {
    public final SwipeFragment host;
    public final String targetUid;
    public final int kind;

    public PassAction(SwipeFragment host, String targetUid, int kind) {
        this.host = host;
        this.targetUid = targetUid;
        this.kind = kind;
    }

    @Override
    public final void accept(Object o) {
        // The argument must be the WriteBatch. Any other type fails this cast.
        WriteBatch batch = (WriteBatch) o;
        // The event map comes from the host's pool and goes back in finally, even when batch.set
        // throws.
        HashMap event = this.host.buildEvent("nopes_on");
        try {
            batch.set(this.host.userSubcollection(this.host.uid, SwipeFragment.PATHS[2]).document(this.targetUid), event);
        } finally {
            this.host.recycleMap(event);
        }
    }
}
