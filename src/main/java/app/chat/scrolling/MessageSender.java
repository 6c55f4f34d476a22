package app.chat.scrolling;

import app.admin.ProfileSuccessListener;
import app.listeners.ResultCallback;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Sends a chat message: the sender's copy, then the receiver's, then both users' chat rows, the
 * receiver's with one more unread message.
 */
public final class MessageSender {
    public final FirebaseFirestore firestore;

    public MessageSender(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public void sendMessage(final String senderId, final String receiverId, final String message, final String image,
            final String senderName, final String senderImage, final String receiverName, final String receiverImage,
            final Runnable success, final ResultCallback failure) {
        // One map serves both copies; saveMessage copies it per write, so both copies carry the
        // same device-clock sent time.
        final HashMap<String, Object> fields = new HashMap<>();
        fields.put("chat_datesent", Timestamp.now());
        fields.put("chat_sender", senderId);
        fields.put("chat_receiver", receiverId);
        fields.put("chat_message", message);
        fields.put("chat_image", image);
        final Runnable saveRows = new Runnable() {
            @Override
            public void run() {
                // Sender's row resets unread to 0 and the receiver's row adds 1. These writes are
                // not awaited, so success runs as soon as they are issued.
                writeRow(senderId, receiverId, message, receiverName, receiverImage, 0);
                writeRow(receiverId, senderId, message, senderName, senderImage, 1);
                if (success != null) success.run();
            }
        };
        // Each step is the onSaved of the one before: the sender's copy, then the receiver's copy,
        // then saveRows.
        saveMessage(senderId, receiverId, fields, new Runnable() {
            @Override
            public void run() {
                saveMessage(receiverId, senderId, fields, saveRows, failure);
            }
        }, failure);
    }

    /**
     * Writes a new auto-id document under the user's chat. A null id or empty fields skips the
     * write and only tells the callback; null keys or values throw NullPointerException before
     * any write.
     */
    public void saveMessage(final String userId, final String chatId, final HashMap fields, final Runnable onSaved,
            final ResultCallback callback) {
        if (userId != null && chatId != null && !fields.isEmpty()) {
            // document() with no id makes a fresh auto id, so the two copies of one message have
            // different ids.
            final DocumentReference reference = this.firestore.collection("users").document(userId)
                    .collection("chats").document(chatId).collection("chats").document();
            final HashMap copy = new HashMap<>(fields.size());
            for (final Map.Entry entry : (Set<Map.Entry>) fields.entrySet()) {
                final Object key = entry.getKey();
                Objects.requireNonNull(key);
                final Object value = entry.getValue();
                Objects.requireNonNull(value);
                copy.put(key, value);
            }
            // The map is copied and made unmodifiable so later changes to fields cannot alter the
            // data passed to the failure listener.
            final Map data = Collections.unmodifiableMap(copy);
            // Retries reuse this reference and data, so a retry rewrites the same document instead
            // of adding another.
            reference.set(data).addOnSuccessListener(new ProfileSuccessListener(14, this, onSaved))
                    .addOnFailureListener(new WriteFailureListener(this, 0, reference, data, onSaved, callback));
            return;
        }
        if (callback != null) {
            callback.onFailure(new IllegalArgumentException("No user or chat to write the message to"));
        }
    }

    /** The chat row of users/{owner}/chats/{partner}, as ChatsClass reads it. */
    private void writeRow(String owner, String partner, String message, String partnerName, String partnerImage,
            long unreadAdded) {
        HashMap<String, Object> row = new HashMap<>();
        // The server's time, not the device's, so rows of both users order by one clock.
        row.put("user_datesent", FieldValue.serverTimestamp());
        row.put("user_sender", owner);
        row.put("user_receiver", partner);
        row.put("user_message", message);
        row.put("user_name", partnerName);
        row.put("user_image", partnerImage);
        // The sender has read everything; the receiver has one more unread message.
        row.put("user_unread", unreadAdded == 0 ? (Object) 0L : FieldValue.increment(unreadAdded));
        // merge keeps any fields of the row this map does not name.
        this.firestore.collection("users").document(owner).collection("chats").document(partner).set(row, SetOptions.merge());
    }
}
