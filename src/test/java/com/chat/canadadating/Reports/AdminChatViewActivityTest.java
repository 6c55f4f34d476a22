package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public final class AdminChatViewActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Polls up to 1000 times, 10 ms apart, so about ten seconds. Each pass idles the main looper
     * so Firestore callbacks posted to it can run. On timeout the final assert fails the test
     * instead of letting it hang.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The document id and the receiver are both "p" + i, and the date is 1000 + i seconds. A
     * higher i is therefore always newer, which the ordering assertions depend on.
     */
    private void seedChat(int i) {
        firestore.collection("users").document("u1").collection("chats").document("p" + i)
                .set(Map.of("user_datesent", new Timestamp(1000 + i, 0), "user_receiver", "p" + i,
                        "user_sender", "u1", "user_name", "Name " + i, "user_message", "hi " + i));
    }

    private String receiver(AdminChatViewActivity activity, int position) {
        return ((ChatsClass) activity.adapter.items.get(position)).getUser_receiver();
    }

    @Test
    public void newestChatsRefreshSearchAndOpenOne() throws Exception {
        // Clears local data so chats written by another test do not add rows to this one.
        firestore.clearPersistence();
        TestUser.signIn();
        for (int i = 0; i < 25; i++) {
            seedChat(i);
        }
        AdminChatViewActivity activity = Robolectric.buildActivity(AdminChatViewActivity.class,
                new Intent().putExtra("target_user_id", "u1")).setup().get();
        // 25 chats are seeded but only 20 are loaded, newest first: p24 down to p5 (24 - 19).
        waitFor(() -> activity.adapter != null && activity.adapter.items.size() == 20);
        assertEquals("p24", receiver(activity, 0));
        assertEquals("p5", receiver(activity, 19));

        seedChat(30);
        // Null before the refresh, so the colour asserted afterwards can only come from the
        // refresh.
        assertNull(activity.binding.recyclerView.getBackground());
        activity.listener.onRefresh();
        // p30 is dated 1030 seconds, newer than every seeded chat, so it must lead the refreshed
        // list. The list is still capped at 20.
        waitFor(() -> "p30".equals(receiver(activity, 0)));
        assertEquals(20, activity.adapter.items.size());
        // The refreshed list flashed (ColorAnimatorListener 0) and faded back to no colour.
        assertEquals(ReportedUsersActivity.transparentColor, ((ColorDrawable) activity.binding.recyclerView.getBackground()).getColor());

        activity.binding.searchInput.setText("Name 2");
        shadowOf(Looper.getMainLooper()).idle();
        // Name 20 to Name 24 of the newest 20.
        assertEquals(5, activity.adapter.items.size());
        // An empty query must bring back every loaded row, not only the last matches.
        activity.binding.searchInput.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, activity.adapter.items.size());

        // RecyclerView binds no view holders until measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        activity.binding.recyclerView.measure(0, 0);
        activity.binding.recyclerView.layout(0, 0, 1000, 2000);
        activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdminMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u1", opened.getStringExtra("target_user_id"));
        assertEquals("p30", opened.getStringExtra("user_receiver"));
    }

    @Test
    public void aChatWithoutAReceiverIsRefreshedLikeAnyOther() throws Exception {
        firestore.clearPersistence();
        TestUser.signIn();
        seedChat(1);
        // Written without user_receiver, so this row holds a null receiver.
        firestore.collection("users").document("u1").collection("chats").document("p2")
                .set(Map.of("user_datesent", new Timestamp(1002, 0), "user_sender", "u1", "user_name", "Name 2"));
        AdminChatViewActivity activity = Robolectric.buildActivity(AdminChatViewActivity.class,
                new Intent().putExtra("target_user_id", "u1")).setup().get();
        waitFor(() -> activity.adapter != null && activity.adapter.items.size() == 2);

        // Same count, new first receiver: the rows are compared, the null receiver among them.
        firestore.collection("users").document("u1").collection("chats").document("p1").delete();
        // Dated 1003 seconds, newer than p2 at 1002, so it becomes row 0 and pushes the
        // null-receiver row to 1.
        seedChat(3);
        activity.listener.onRefresh();
        waitFor(() -> "p3".equals(receiver(activity, 0)));
        assertNull(receiver(activity, 1));
    }
}
