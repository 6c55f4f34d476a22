package app.chat.scrolling;

import com.chat.canadadating.Message.MessageClass;

/**
 * Identity of a message in the conversation list.
 */
public final class ChatListHolder {
    /**
     * Holds only static methods and is never instantiated.
     */
    private ChatListHolder() {
    }

    /** The id of the message's document, or null for one that was never read from Firestore. */
    public static String messageId(MessageClass message) {
        return message == null ? null : message.messageId;
    }
}
