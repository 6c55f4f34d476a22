package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public final class AdminMessageActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Messages live under users/owner/chats/other/chats. getResult is read at once, so the write
     * before it must already be complete when this runs.
     */
    private List<DocumentSnapshot> messages(String owner, String other) {
        return firestore.collection("users").document(owner).collection("chats").document(other)
                .collection("chats").get().getResult().getDocuments();
    }

    @Test
    public void textAndPhotoGoToBothSidesOfTheChat() throws Exception {
        firestore.clearPersistence();
        String admin = TestUser.signIn().getUid();
        // Supplies the name the header shows once the main looper has run.
        firestore.collection("users").document("u1").set(Map.of("user_name", "Sam", "user_status", "online"));
        AdminMessageActivity activity = Robolectric.buildActivity(AdminMessageActivity.class,
                new Intent().putExtra("target_user_id", "u1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sam", ((TextView) activity.binding.nameText).getText().toString());

        ((EditText) activity.binding.messageInput).setText("Please read the rules");
        activity.binding.sendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One send writes two copies: one under the admin's chat with u1 and one under u1's chat
        // with the admin.
        assertEquals("Please read the rules", messages(admin, "u1").get(0).getString("chat_message"));
        DocumentSnapshot received = messages("u1", admin).get(0);
        assertEquals("Please read the rules", received.getString("chat_message"));
        assertEquals(admin, received.getString("chat_sender"));
        assertEquals("u1", received.getString("chat_receiver"));
        // The input is cleared only after a send, so an empty field here shows the send went
        // through.
        assertEquals("", ((EditText) activity.binding.messageInput).getText().toString());

        // The bytes are arbitrary; only the file's presence matters for the upload.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        activity.binding.imageButton.performClick();
        // The image button starts a picker for a result. The test answers it with the temp file's
        // URI as if a photo had been chosen.
        Intent picked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        // Two on each side: the earlier text plus the photo.
        assertEquals(2, messages(admin, "u1").size());
        assertEquals(2, messages("u1", admin).size());
        // A photo message carries the text "Photo" and its download URL in chat_image.
        DocumentSnapshot sentPhoto = messages("u1", admin).stream().filter(m -> "Photo".equals(m.getString("chat_message"))).findFirst().get();
        String url = sentPhoto.getString("chat_image");
        assertTrue(FirebaseStorage.getInstance().getReferenceFromUrl(url).getDownloadUrl().isSuccessful());
        assertTrue(url.contains("images/chats/admin_"));
        // The Storage stand-in is shared by the tests of this run, so the photo is taken away.
        FirebaseStorage.getInstance().getReferenceFromUrl(url).delete();
    }
}
