package com.chat.canadadating.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.scrolling.BlockCheckCallback;
import app.chat.scrolling.ChatMessagesFragment;
import app.chat.scrolling.UserRepository;

import com.chat.canadadating.Chats.ChatsClass;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class MessageActivityTest {

    /**
     * Each user keeps their own copy of a conversation under users/{owner}/chats/{partner}/chats.
     */
    private static CollectionReference messages(String owner, String partner) {
        return FirebaseFirestore.getInstance().collection("users").document(owner).collection("chats").document(partner)
                .collection("chats");
    }

    /**
     * Message n is sent by the partner at 1000 + n seconds, so ordering by chat_datesent follows
     * n.
     */
    private static void seedMessage(String owner, String partner, int number) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("chat_datesent", new Timestamp(1000 + number, 0));
        message.put("chat_sender", partner);
        message.put("chat_receiver", owner);
        message.put("chat_message", "m" + number);
        message.put("chat_image", "");
        messages(owner, partner).document("id" + number).set(message);
    }

    /**
     * The partner uid goes in the "user_sender" extra. Idling lets the first page and the
     * partner's profile arrive.
     */
    private static MessageActivity open(String partner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("user_sender", partner);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Reads what the adapter's differ currently holds, with the oldest shown message at position
     * 0.
     */
    private static String text(ChatMessagesFragment list, int position) {
        return list.differ.getCurrentList().get(position).getChat_message();
    }

    /**
     * 60 messages: the first page holds the newest 25 (m35..m59). Scrolling up prepends 25 more
     * (m10..m34), and the next page adds the last 10 (m0..m9).
     */
    @Test
    public void conversationShowsTheNewestPageAndPagesOlderOnesIn() {
        String uid = TestUser.signIn().getUid();
        for (int i = 0; i < 60; i++) seedMessage(uid, "paging-partner", i);

        MessageActivity activity = open("paging-partner");
        ChatMessagesFragment list = activity.messages;
        assertEquals(25, list.getItemCount());
        assertEquals("m35", text(list, 0));
        assertEquals("m59", text(list, 24));

        // Scrolling up to the top rows pages the older ones in.
        RecyclerView view = activity.findViewById(R.id.messageList);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 400);
        // Scroll events closer than 16 ms to the last one are dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        view.scrollBy(0, -5000);
        ShadowLooper.idleMainLooper();
        assertEquals(50, list.getItemCount());
        assertEquals("m10", text(list, 0));
        assertEquals("m34", text(list, 24));
        list.loadPage(true);
        ShadowLooper.idleMainLooper();
        assertEquals(60, list.getItemCount());
        assertEquals("m0", text(list, 0));
        // Older loading is still allowed after the partial page of 10; only the next, empty page
        // turns it off.
        assertTrue(list.canLoadOlder);
        list.loadPage(true);
        ShadowLooper.idleMainLooper();
        assertFalse(list.canLoadOlder);
        assertEquals(60, list.getItemCount());
    }

    @Test
    public void newMessagesJoinAfterTheNewestShownOnce() {
        String uid = TestUser.signIn().getUid();
        for (int i = 0; i < 3; i++) seedMessage(uid, "cursor-partner", i);
        ChatMessagesFragment list = open("cursor-partner").messages;
        assertEquals(3, list.getItemCount());
        // The initial load of 3 leaves nothing older to page in.
        assertFalse(list.canLoadOlder);

        // Messages written after opening arrive through the live listener after the newest shown
        // one. A later forward loadPage must not add them twice, and the newest cursor ends at
        // id4.
        seedMessage(uid, "cursor-partner", 3);
        seedMessage(uid, "cursor-partner", 4);
        ShadowLooper.idleMainLooper();
        assertEquals(5, list.getItemCount());
        assertEquals("m4", text(list, 4));
        list.loadPage(false);
        ShadowLooper.idleMainLooper();
        assertEquals(5, list.getItemCount());
        assertEquals("id4", list.newestSnapshot.getId());
    }

    /**
     * Two sends in a row. Surrounding spaces are trimmed, both users get a copy, the input is
     * cleared, my row keeps 0 unread and the partner's row counts 2.
     */
    @Test
    public void sendingATextWritesBothCopiesAndBothChatRowsAndShowsIt() {
        String uid = TestUser.signIn().getUid();
        String partner = "send-partner";
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("user_name", "Pat");
        profile.put("user_thumb", "https://example.com/pat.jpg");
        profile.put("user_status", "online");
        FirebaseFirestore.getInstance().collection("users").document(partner).set(profile);
        DocumentReference myRow = FirebaseFirestore.getInstance().collection("users").document(uid).collection("chats").document(partner);
        HashMap<String, Object> row = new HashMap<>();
        // Opening the conversation has to reset this stored unread count of 5 to 0.
        row.put("user_unread", 5L);
        myRow.set(row);

        MessageActivity activity = open(partner);
        assertEquals("Pat", activity.toolbar.getTitle().toString());
        assertEquals("online", activity.toolbar.getSubtitle().toString());
        assertEquals(0L, (long) myRow.get().getResult().getLong("user_unread"));
        EditText input = activity.findViewById(R.id.messageInput);
        input.setText("  hello there ");
        activity.findViewById(R.id.messageSendButton).performClick();
        input.setText("again");
        activity.findViewById(R.id.messageSendButton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("", input.getText().toString());
        List<DocumentSnapshot> mine = messages(uid, partner).orderBy("chat_datesent").get().getResult().getDocuments();
        List<DocumentSnapshot> theirs = messages(partner, uid).orderBy("chat_datesent").get().getResult().getDocuments();
        assertEquals(2, mine.size());
        assertEquals(2, theirs.size());
        assertEquals("hello there", theirs.get(0).getString("chat_message"));
        assertEquals(uid, theirs.get(0).getString("chat_sender"));
        assertEquals(partner, theirs.get(0).getString("chat_receiver"));

        ChatsClass mineRow = myRow.get().getResult().toObject(ChatsClass.class);
        assertEquals("Pat", mineRow.getUser_name());
        assertEquals("again", mineRow.getUser_message());
        assertEquals(0, mineRow.getUser_unread());
        ChatsClass theirRow = FirebaseFirestore.getInstance().collection("users").document(partner).collection("chats")
                .document(uid).get().getResult().toObject(ChatsClass.class);
        assertEquals(uid, theirRow.getUser_receiver());
        // The partner's row had no count before, and each of the two sends adds one.
        assertEquals(2, theirRow.getUser_unread());

        assertEquals(2, activity.messages.getItemCount());
        assertEquals("again", text(activity.messages, 1));
    }

    /**
     * Idles first so the title reflects the block lookup, which completes asynchronously.
     */
    private static String blockLabel(MessageActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.optionsMenu.findItem(R.id.action_blockunblock).getTitle().toString();
    }

    @Test
    public void blockMenuFollowsTheStoredBlock() {
        String uid = TestUser.signIn().getUid();
        DocumentReference block = FirebaseFirestore.getInstance().collection("users").document(uid).collection("block")
                .document("block-partner");
        MessageActivity activity = open("block-partner");
        // No block document exists yet, so the menu offers "Block".
        assertEquals("Block", blockLabel(activity));

        // Each toggle writes or deletes users/{uid}/block/{partner}, and the label follows what is
        // stored.
        activity.onOptionsItemSelected(activity.optionsMenu.findItem(R.id.action_blockunblock));
        assertEquals("Unblock", blockLabel(activity));
        assertTrue(block.get().getResult().exists());

        activity.onOptionsItemSelected(activity.optionsMenu.findItem(R.id.action_blockunblock));
        assertEquals("Block", blockLabel(activity));
        assertFalse(block.get().getResult().exists());
    }

    @Test
    public void blockCheckTellsWhoBlockedWhom() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        UserRepository repository = new UserRepository(firestore);
        // One-slot holder so the lambda can pass its result out; the pair is [blocked by user,
        // blocked by other].
        final boolean[][] result = new boolean[1][];
        BlockCheckCallback callback = (byUser, byOther) -> result[0] = new boolean[] {byUser, byOther};

        repository.checkBlock("check-a", "check-b", callback);
        ShadowLooper.idleMainLooper();
        assertEquals("[false, false]", java.util.Arrays.toString(result[0]));
        // a blocking b shows as byUser when asking (a, b) and as byOther when asking (b, a).
        repository.setBlocked("check-a", "check-b", true);
        repository.checkBlock("check-a", "check-b", callback);
        ShadowLooper.idleMainLooper();
        assertEquals("[true, false]", java.util.Arrays.toString(result[0]));
        repository.checkBlock("check-b", "check-a", callback);
        ShadowLooper.idleMainLooper();
        assertEquals("[false, true]", java.util.Arrays.toString(result[0]));
    }

    /**
     * The picked file is uploaded under images/chats with a name starting with the uid and an
     * underscore. Both copies then get a "Photo" message holding its download URL.
     */
    @Test
    public void sendingAPhotoStoresItThenWritesThePhotoMessage() throws Exception {
        String uid = TestUser.signIn().getUid();
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[] {1, 2, 3});
        MessageActivity activity = open("photo-partner");

        activity.findViewById(R.id.messagePhotoButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowLooper.idleMainLooper();

        List<StorageReference> stored = FirebaseStorage.getInstance().getReference().child("images/chats").listAll().getResult().getItems();
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).getName().startsWith(uid + "_"));
        String address = stored.get(0).getDownloadUrl().getResult().toString();
        for (DocumentSnapshot message : new DocumentSnapshot[] {messages(uid, "photo-partner").get().getResult().getDocuments().get(0),
                messages("photo-partner", uid).get().getResult().getDocuments().get(0)}) {
            assertEquals("Photo", message.getString("chat_message"));
            assertEquals(address, message.getString("chat_image"));
        }
        assertEquals("Photo sent", ShadowToast.getTextOfLatestToast());
        // The progress indicator has to be hidden again once the upload and writes finish.
        assertEquals(View.GONE, activity.findViewById(R.id.messageProgress).getVisibility());
        assertEquals(1, activity.messages.getItemCount());

        RecyclerView list = activity.findViewById(R.id.messageList);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Tapping the image opens the full-size viewer with the same URL that was stored.
        list.getChildAt(0).findViewById(R.id.messageImage).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(address, opened.getStringExtra("image_url"));
    }
}
