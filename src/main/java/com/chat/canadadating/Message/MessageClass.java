package com.chat.canadadating.Message;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.PropertyName;

/**
 * One message of a conversation, as stored under users/{uid}/chats/{partner}/chats; the id is the
 * document's, set by the code that reads it.
 */
public final class MessageClass {
    /**
     * Field and getter carry the same stored key, so reads and writes use "chat_datesent" and not
     * the Java name.
     */
    @PropertyName("chat_datesent")
    private Timestamp chat_datesent;
    @PropertyName("chat_sender")
    private String chat_sender;
    @PropertyName("chat_receiver")
    private String chat_receiver;
    @PropertyName("chat_message")
    private String chat_message;
    @PropertyName("chat_image")
    private String chat_image;

    /**
     * Not a stored field; filled from the document id.
     */
    public transient String messageId;

    /**
     * Firestore's toObject needs this no-argument constructor.
     */
    public MessageClass() {
    }

    @PropertyName("chat_datesent")
    public Timestamp getChat_datesent() {
        return chat_datesent;
    }

    @PropertyName("chat_sender")
    public String getChat_sender() {
        return chat_sender;
    }

    @PropertyName("chat_receiver")
    public String getChat_receiver() {
        return chat_receiver;
    }

    @PropertyName("chat_message")
    public String getChat_message() {
        return chat_message;
    }

    @PropertyName("chat_image")
    public String getChat_image() {
        return chat_image;
    }
}
