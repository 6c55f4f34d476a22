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
        // Three writes in one batch: the liker's sent entry, the target's received entry with name
        // and image, and a global log entry with an auto id.
        HashMap mapA = host.buildEvent("likes_on", emptyVararg);

        HashMap mapB = host.buildEvent("likes_on", "likes_nm", name, "likes_im", image);

        HashMap mapC = host.buildEvent("likes_on", "likes_by", fromUid, "likes_to", toUid);

        try {
            String[] qualifiedStrings = SwipeFragment.PATHS;

            batch.set(host.userSubcollection(fromUid, qualifiedStrings[1]).document(toUid), mapA);

            batch.set(host.userSubcollection(toUid, qualifiedStrings[3]).document(fromUid), mapB);

            batch.set(host.firestore.collection(qualifiedStrings[5]).document("likes")
                    .collection(qualifiedStrings[5]).document(), mapC);
        } finally {
            host.recycleMap(mapA);
            host.recycleMap(mapB);
            host.recycleMap(mapC);
        }
    }
}
