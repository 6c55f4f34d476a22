package app.cache;

import android.content.Context;

import app.admin.ChatViewListener;
import app.admin.ListCallback;

import com.chat.canadadating.Chats.ChatsClass;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads the newest chats of a chat list (the NEWEST of them, by user_datesent) and keeps the last list
 * per key for the next opening; the list goes to the ListCallback held in callbackRef.
 */
public final class MessageCacheLoader {
    public static final int NEWEST = 20;
    /**
     * Shared by every loader in the process and keyed by key; it lives only in memory.
     */
    public static final ConcurrentHashMap<String, ArrayList> CACHE = new ConcurrentHashMap<>();

    public final String key;
    public final Context context;
    public final ChatViewListener provider;
    public final AtomicBoolean destroyed;
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public WeakReference<ListCallback> callbackRef = new WeakReference<>(null);

    public MessageCacheLoader(String key, Context context, ChatViewListener provider, AtomicBoolean destroyed) {
        this.key = key;
        this.context = context;
        this.provider = provider;
        this.destroyed = destroyed;
    }

    /**
     * Shows the list kept from the last opening, then reads the newest chats.
     */
    public void loadInitial() {
        ArrayList cached = CACHE.get(this.key);
        if (cached != null) {
            // The kept list shows at once, even while an earlier read is still running.
            deliver(cached);
        }
        // Only one read at a time; a call while busy shows the kept list only.
        if (this.busy.getAndSet(true)) {
            return;
        }
        // Marks loading as started; both the success and the failure path mark it as stopped.
        this.provider.onResult(true, false, null);
        this.provider.get().orderBy("user_datesent", Query.Direction.DESCENDING).limit(NEWEST).get()
                .addOnSuccessListener(snapshot -> {
                    ArrayList<ChatsClass> chats = new ArrayList<>();
                    for (DocumentSnapshot document : snapshot.getDocuments()) {
                        chats.add(document.toObject(ChatsClass.class));
                    }
                    // busy is cleared before delivery, so code reached from the callback can start
                    // another load.
                    this.busy.set(false);
                    deliver(chats);
                    this.provider.onResult(false, false, null);
                })
                .addOnFailureListener(e -> {
                    this.busy.set(false);
                    this.provider.onResult(false, false, null);
                });
    }

    public void saveToCache(java.util.List items) {
        // A copy is kept, so later changes to the caller's list do not reach the cache.
        CACHE.put(this.key, new ArrayList(items));
    }

    private void deliver(ArrayList chats) {
        // The callback is held weakly; the list is dropped when it is gone or the screen is
        // destroyed.
        ListCallback callback = this.callbackRef.get();
        if (callback != null && !this.destroyed.get()) {
            callback.dispatch(chats);
        }
    }
}
