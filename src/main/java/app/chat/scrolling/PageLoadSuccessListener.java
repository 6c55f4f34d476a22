package app.chat.scrolling;

import com.chat.canadadating.Message.MessageClass;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A page of messages came: the ones not yet shown join those already collected, the page's edge
 * becomes the cursor of the next page, and an empty page of older messages ends the history.
 */
public final class PageLoadSuccessListener implements OnSuccessListener<QuerySnapshot> {
    public final ChatMessagesFragment owner;
    public final ArrayList<MessageClass> collected;
    public final HashSet<String> existingIds;
    public final boolean loadOlder;
    public final AtomicBoolean busy;

    public PageLoadSuccessListener(ChatMessagesFragment owner, ArrayList<MessageClass> collected, HashSet<String> existingIds,
            boolean loadOlder, AtomicBoolean busy) {
        this.owner = owner;
        this.collected = collected;
        this.existingIds = existingIds;
        this.loadOlder = loadOlder;
        this.busy = busy;
    }

    @Override
    public void onSuccess(QuerySnapshot snapshot) {
        List<DocumentSnapshot> documents = snapshot.getDocuments();
        for (DocumentSnapshot document : documents) {
            MessageClass message = owner.read(document);
            // Messages already shown or already collected are skipped, so overlapping pages add no
            // duplicates.
            if (!existingIds.contains(message.messageId) && !owner.messagesById.containsKey(message.messageId)) {
                collected.add(message);
            }
        }
        if (loadOlder) {
            // An empty older page ends the history; canLoadOlder is not set back to true here.
            if (documents.isEmpty()) {
                owner.canLoadOlder = false;
            } else {
                // The first document of an older page is the next older cursor and the last of a
                // newer page the next newer one; an empty newer page keeps the old cursor.
                owner.oldestSnapshot = documents.get(0);
            }
        } else if (!documents.isEmpty()) {
            owner.newestSnapshot = documents.get(documents.size() - 1);
        }
        owner.addMessages(collected, loadOlder);
        // busy is cleared only after the page has been added.
        busy.set(false);
    }
}
