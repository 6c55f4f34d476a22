package com.chat.canadadating.Chats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.Message.MessageActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class ChatsFragmentTest {

    /**
     * Writes users/{uid}/chats/{partner}. seconds is the message date in epoch seconds, and the
     * list orders by it.
     */
    private static void seedChat(String uid, String partner, long seconds, String name, Object unread) {
        HashMap<String, Object> row = new HashMap<>();
        row.put("user_datesent", new Timestamp(seconds, 0));
        row.put("user_sender", uid);
        row.put("user_receiver", partner);
        row.put("user_message", "from " + name);
        row.put("user_name", name);
        row.put("user_image", "");
        // unread is stored exactly as given, either a string or a long, so both forms are covered.
        row.put("user_unread", unread);
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("chats").document(partner).set(row);
    }

    /** Runs the main thread until the chat list shows the given number of rows. */
    static RecyclerView waitForRows(MainActivity activity, int count) throws InterruptedException {
        RecyclerView list = null;
        // Gives up after 1000 rounds of about 20 ms without failing, so a wrong row count shows in
        // the asserts below.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            list = activity.findViewById(R.id.chatsList);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count) break;
            Thread.sleep(20);
        }
        // Exact measure specs make the list lay out its rows, so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        TextView view = list.getChildAt(row).findViewById(id);
        // Hidden views read as "", so a zero unread count, which is hidden, shows as "".
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void chatsListShowsNewestFirstWithUnreadCountsReloadsOnBroadcastAndOpensAConversation() throws Exception {
        String uid = TestUser.signIn().getUid();
        // Seeded out of order. Dates 3000, 2000 and 1000 should list Cid, Bob, Ann.
        seedChat(uid, "list-ann", 1000, "Ann", "3");
        seedChat(uid, "list-cid", 3000, "Cid", 0L);
        seedChat(uid, "list-bob", 2000, "Bob", 2L);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.navChats);
        RecyclerView list = waitForRows(activity, 3);

        assertEquals("Cid", text(list, 0, R.id.chatName));
        assertEquals("", text(list, 0, R.id.chatUnread));
        assertEquals("Bob", text(list, 1, R.id.chatName));
        assertEquals("2", text(list, 1, R.id.chatUnread));
        assertEquals("Ann", text(list, 2, R.id.chatName));
        assertEquals("from Ann", text(list, 2, R.id.chatMessage));
        assertEquals("3", text(list, 2, R.id.chatUnread));

        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = activity.findViewById(R.id.chatsRefresh);
        assertFalse(refresh.isRefreshing());
        // sendBroadcastSync delivers before it returns, so the refresh indicator is already on at
        // the next line.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("NEW_CHAT_MESSAGE"));
        assertTrue(refresh.isRefreshing());
        // Dee is written after the broadcast and must still appear in the reload.
        seedChat(uid, "list-dee", 4000, "Dee", 1L);
        list = waitForRows(activity, 4);
        assertFalse(refresh.isRefreshing());
        assertEquals("Dee", text(list, 0, R.id.chatName));

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("list-dee", opened.getStringExtra("user_sender"));
        // There is no @After here, so each test closes its own screen.
        controller.pause().stop().destroy();
    }

    @Test
    public void chatsListLoadsAgainWhenItsViewIsMadeAgain() throws Exception {
        String uid = TestUser.signIn().getUid();
        seedChat(uid, "again-ann", 1000, "Ann", 0L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((BottomNavigationView) activity.findViewById(R.id.mainNavigation)).setSelectedItemId(R.id.navChats);
        waitForRows(activity, 1);

        // Detaching and attaching the tab destroys its view and makes a new one.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment chats = fragments.findFragmentById(R.id.mainContainer);
        fragments.beginTransaction().detach(chats).commitNow();
        fragments.beginTransaction().attach(chats).commitNow();
        assertEquals("Ann", text(waitForRows(activity, 1), 0, R.id.chatName));
        controller.pause().stop().destroy();
    }
}
