/*
 * Maps one Firestore chat document to fields named exactly as the stored keys, through
 * @PropertyName on both fields and getters. The timestamp can be left null so the server fills it
 * in on write. The unread count is kept as a raw Object and turned into a non-negative long when
 * read.
 */
package com.chat.canadadating.Chats;

import com.google.firebase.Timestamp;

import com.google.firebase.firestore.PropertyName;
import com.google.firebase.firestore.ServerTimestamp;

public final class ChatsClass {

    @PropertyName("user_datesent")
    @ServerTimestamp
    private Timestamp user_datesent;

    @PropertyName("user_image")
    private String user_image;
    @PropertyName("user_message")
    private String user_message;
    @PropertyName("user_name")
    private String user_name;
    @PropertyName("user_receiver")
    private String user_receiver;
    @PropertyName("user_sender")
    private String user_sender;
    /**
     * Held as Object because the stored value's type varies; getUser_unread converts it on every
     * read.
     */
    @PropertyName("user_unread")
    private Object user_unread;

    /**
     * Firestore needs this no-argument constructor to build instances when reading documents.
     */
    public ChatsClass() {
    }

    public ChatsClass(Timestamp user_datesent, String user_sender, String user_receiver, String user_message, Object unreadValue, String user_image, String user_name) {
        this.user_datesent = user_datesent;
        this.user_sender = user_sender;
        this.user_receiver = user_receiver;
        this.user_message = user_message;
        this.user_unread = unreadValue;
        this.user_image = user_image;
        this.user_name = user_name;
    }

    @PropertyName("user_datesent")
    public Timestamp getUser_datesent() {
        return user_datesent;
    }

    @PropertyName("user_image")
    public String getUser_image() {
        return user_image;
    }

    @PropertyName("user_message")
    public String getUser_message() {
        return user_message;
    }

    @PropertyName("user_name")
    public String getUser_name() {
        return user_name;
    }

    @PropertyName("user_receiver")
    public String getUser_receiver() {
        return user_receiver;
    }

    @PropertyName("user_sender")
    public String getUser_sender() {
        return user_sender;
    }

    /**
     * Returns long although the field is Object, for example "7" gives 7, 4 (Integer) gives 4,
     * "abc" or a Double gives 0.
     */
    @PropertyName("user_unread")
    public long getUser_unread() {
        // The stored value may be a String, Long or Integer; anything else counts as zero
        long longValue = 0;
        if (user_unread instanceof String) {
            try {
                // A string that does not parse leaves longValue at 0.
                longValue = Long.parseLong((String) user_unread);
            } catch (NumberFormatException e) {
            }
        } else if (user_unread instanceof Long) {
            longValue = (Long) user_unread;
        } else if (user_unread instanceof Integer) {
            longValue = (Integer) user_unread;
        }
        // Negative stored counts are clamped, so -3 becomes 0.
        return Math.max(0L, longValue);
    }
}
