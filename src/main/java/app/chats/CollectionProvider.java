package app.chats;

import com.google.firebase.firestore.CollectionReference;

/**
 * Names the collection a chat list is read from.
 */
public interface CollectionProvider {
    /**
     * Returns the collection the list query starts from.
     */
    CollectionReference get();
}
