package chats;

import com.chat.canadadating.Chats.ChatsClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list last shown, newest first, with the store that pools its objects and keeps it on
 * disk.
 */
public final class ChatCache {
    public final ChatCacheStore store;
    public final ArrayList<ChatsClass> rows = new ArrayList<>();

    public ChatCache(ChatCacheStore store) {
        this.store = store;
    }

    public void put(List<ChatsClass> rows) {
        this.rows.clear();
        this.rows.addAll(rows);
        // The store copies the list before queueing it, so callers may change theirs afterwards.
        this.store.save(rows);
    }

    /** Drops the pooled objects; a full trim also drops the rows kept in memory. */
    public void trim(boolean full) {
        // acquire returns null once a pool is empty, so each loop drains its pool; streamPool is
        // left as it is.
        while (this.store.listPool.acquire() != null) {}
        while (this.store.setPool.acquire() != null) {}
        while (this.store.mapPool.acquire() != null) {}
        while (this.store.indexPool.acquire() != null) {}
        if (full) {
            this.rows.clear();
        }
    }
}
