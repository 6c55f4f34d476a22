package com.chat.canadadating.Chats;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public final class ChatsClassTest {

    /**
     * Only the stored unread value varies. The other constructor arguments are fixed.
     */
    private static long unread(Object stored) {
        return new ChatsClass(null, "a", "b", "hi", stored, "", "Ann").getUser_unread();
    }

    @Test
    public void unreadCountReadsTextAndNumbersAndNeverGoesBelowZero() {
        // Strings and whole numbers are read. Negatives, text, fractions and null all give 0.
        assertEquals(3, unread("3"));
        assertEquals(4, unread(4L));
        assertEquals(5, unread(5));
        assertEquals(0, unread(-3L));
        assertEquals(0, unread("abc"));
        assertEquals(0, unread(2.5));
        assertEquals(0, unread(null));
    }
}
