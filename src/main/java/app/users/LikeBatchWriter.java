/*
 * Fills a Firestore WriteBatch with the three writes of one like, taking the batch as the untyped
 * Consumer argument. Each event map comes from the host's buildEvent and goes back through
 * recycleMap in the finally block, so the maps are returned even when a set call throws.
 */
package app.users;

import androidx.core.util.Consumer;

import com.google.firebase.firestore.WriteBatch;

import java.util.HashMap;

public final class LikeBatchWriter implements Consumer {
    public final SwipeFragment host;
    public final String name;
    public final String image;
    public final String fromUid;
    public final String toUid;

    public LikeBatchWriter(SwipeFragment host,
                           String name,
                           String image,
                           String fromUid,
                           String toUid) {
        this.host = host;
        this.name = name;
        this.image = image;
        this.fromUid = fromUid;
        this.toUid = toUid;
    }

    @Override
    public final void accept(Object o) {
        WriteBatch batch = (WriteBatch) o;


        String[] emptyVararg = new String[0];
        HashMap loveEvent = host.buildEvent("likes_on", emptyVararg);

        HashMap likeEvent = host.buildEvent("likes_on", "likes_nm", name, "likes_im", image);

        HashMap notifyEvent = host.buildEvent("likes_on", "likes_by", fromUid, "likes_to", toUid);

        try {
            String[] paths = SwipeFragment.PATHS;

            // Stores the like twice, mirrored: under the liker's PATHS[1] subcollection keyed by
            // the target uid, and under the target's PATHS[3] subcollection keyed by the liker.
            batch.set(host.userSubcollection(fromUid, paths[1]).document(toUid), loveEvent);

            batch.set(host.userSubcollection(toUid, paths[3]).document(fromUid), likeEvent);

            batch.set(host.firestore.collection(paths[5]).document("likes")
                    .collection(paths[5]).document(), notifyEvent);
        } finally {
            host.recycleMap(loveEvent);
            host.recycleMap(likeEvent);
            host.recycleMap(notifyEvent);
        }
    }
}
