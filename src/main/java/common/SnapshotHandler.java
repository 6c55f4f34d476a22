package common;

import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.Chats.ChatsFragment;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * Kind 1: each snapshot of the signed-in user's chats is shown and cached; an error retries the
 * load.
 */
public final class SnapshotHandler implements EventListener<QuerySnapshot> {
    public final ChatsFragment fragment;
    public final int kind;

    public SnapshotHandler(ChatsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException error) {
        ChatsFragment fragment = this.fragment;
        // Snapshots that arrive after the fragment or its helpers are gone are dropped.
        if (!fragment.isAlive() || fragment.chatManager == null || fragment.chatCache == null) return;
        // An error and a missing snapshot both count as failure and trigger a retry.
        if (error != null || snapshot == null) {
            fragment.hideLoading();
            fragment.retryLoad();
            return;
        }
        // The list is borrowed from a pool, or made new when the pool is empty. It is cleared and
        // returned after use.
        ArrayList rows = (ArrayList) fragment.chatCache.store.listPool.acquire();
        if (rows == null) rows = new ArrayList();
        for (DocumentSnapshot document : snapshot.getDocuments()) {
            rows.add(document.toObject(ChatsClass.class));
        }
        // A successful snapshot resets the retry counter.
        fragment.retryCount.set(0);
        fragment.initialLoad = false;
        fragment.chatManager.submit(rows);
        fragment.chatCache.put(rows);
        // The list is cleared after submit and put, so those two must copy the rows rather than
        // keep this list.
        rows.clear();
        fragment.chatCache.store.listPool.release(rows);
        fragment.hideLoading();
    }
}
