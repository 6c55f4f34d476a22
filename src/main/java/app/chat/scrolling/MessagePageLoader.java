/*
 * Loads one page of chat messages for ChatMessagesFragment, either older or newer than a reference
 * point. It first keeps only messages with an id that isn't already in owner.messagesById. If 25
 * or more remain, they go straight to addMessages. Otherwise it builds a Firestore query on
 * owner.messagesQuery, with the anchor document or anchorTime as the boundary, and hands the
 * results to PageLoadSuccessListener along with the collected messages and their ids. busy is
 * cleared on each early return, and on the query path it is passed to both listeners.
 */
package app.chat.scrolling;

import com.chat.canadadating.Message.MessageClass;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import app.listeners.FailureResetListener;
import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MessagePageLoader implements Runnable {
    public final ChatMessagesFragment owner;
    public final List messages;
    public final boolean loadOlder;
    /**
     * Shared in-progress flag: each path out of run() either clears it or hands it to a query
     * listener.
     */
    public final AtomicBoolean busy;
    public final DocumentSnapshot anchor;
    /**
     * Epoch milliseconds, used as the boundary only when anchor is null.
     */
    public final long anchorTime;

    public MessagePageLoader(ChatMessagesFragment owner, ArrayList filtered,
            boolean loadOlder, AtomicBoolean busy, DocumentSnapshot anchor, long anchorTime) {
        this.owner = owner;
        this.messages = filtered;
        this.loadOlder = loadOlder;
        this.busy = busy;
        this.anchor = anchor;
        this.anchorTime = anchorTime;
    }

    @Override
    public void run() {
        ChatMessagesFragment owner = this.owner;
        List<MessageClass> raw = this.messages;
        ArrayList<MessageClass> filtered = new ArrayList<>(raw.size());
        for (MessageClass mc : raw) {
            String id = ChatListHolder.messageId(mc);
            if (id != null && !owner.messagesById.containsKey(id)) filtered.add(mc);
        }

        // 25 new messages make a full page, so no query is made.
        if (filtered.size() >= 25) {
            owner.addMessages(filtered, loadOlder);
            busy.set(false);
            return;
        }

        if (anchor != null && anchor.getTimestamp("chat_datesent") == null) {
            busy.set(false);
            return;
        }
        // A newer page needs an anchor document or a positive time to start after; an older page
        // with no anchor still goes ahead using anchorTime.
        if (!loadOlder && anchor == null && anchorTime <= 0) {
            busy.set(false);
            return;
        }

        // Requests what is missing from 25 but never fewer than 12: 20 kept gives 12, 3 kept gives
        // 22.
        int limit = Math.max(25 - filtered.size(), 12);
        Query pageQuery;
        Query baseQuery = owner.messagesQuery;
        if (anchor != null) {
            // limitToLast with endBefore returns the messages just before the anchor, still in
            // ascending order; newer pages take the first ones after it.
            pageQuery = loadOlder ? baseQuery.endBefore(anchor).limitToLast(limit)
                          : baseQuery.startAfter(anchor).limit(limit);
        } else {
            // Splits milliseconds into seconds and nanoseconds: 5123 ms gives 5 s and 123000000
            // ns.
            Timestamp ref = new Timestamp(anchorTime / 1000, (int)((anchorTime % 1000) * 1000000));
            pageQuery = loadOlder
                    ? baseQuery.whereLessThan("chat_datesent", ref).orderBy("chat_datesent").limitToLast(limit)
                    : baseQuery.whereGreaterThan("chat_datesent", ref).orderBy("chat_datesent").limit(limit);
        }

        // Ids of the messages already collected for this page.
        int mapSize = filtered.size();
        // Capacity 2n+1 holds n ids below the default 0.75 load factor, so filling it never
        // rehashes.
        HashSet<String> existingIds = new HashSet<>(mapSize * 2 + 1);
        for (MessageClass mc : filtered) {
            String id = ChatListHolder.messageId(mc);
            if (id != null) existingIds.add(id);
        }
        pageQuery.get()
         .addOnSuccessListener(new PageLoadSuccessListener(owner, filtered, existingIds, loadOlder, busy))
         .addOnFailureListener(new FailureResetListener(busy, 14));
    }
}
