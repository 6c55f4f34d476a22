package com.chat.canadadating.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class SupportActivityTest {
    /**
     * Support messages share the reports collection under the "support" kind.
     */
    private final CollectionReference inbox =
            FirebaseFirestore.getInstance().collection("reports").document("support").collection("reports");

    private SupportActivity open() {
        TestUser.signIn();
        return Robolectric.buildActivity(SupportActivity.class).setup().get();
    }

    @Test
    public void topicsAndMessageAreSentToTheSupportInbox() {
        SupportActivity activity = open();
        // Counting first means documents left by other tests do not matter.
        int before = inbox.get().getResult().size();
        LinearLayout topics = activity.findViewById(R.id.supportOptionsLayout);
        ((CheckBox) topics.getChildAt(0)).setChecked(true);
        ((CheckBox) topics.getChildAt(2)).setChecked(true);
        ((EditText) activity.findViewById(R.id.supportMessageInput)).setText("  I cannot see my chats  ");
        activity.findViewById(R.id.supportSubmitButton).performClick();
        ShadowLooper.idleMainLooper();

        List<DocumentSnapshot> documents = inbox.get().getResult().getDocuments();
        assertEquals(before + 1, documents.size());
        // Assumes the message just sent is listed last.
        DocumentSnapshot sent = documents.get(documents.size() - 1);
        // signIn is called again only to read the uid, which must match the user who sent the
        // message.
        assertEquals(TestUser.signIn().getUid(), sent.getString("support_user"));
        // Leading and trailing spaces are trimmed from the message.
        assertEquals("I cannot see my chats", sent.getString("support_texts"));
        // Topics are joined with a bare comma in layout order: children 0 and 2 give "My
        // account,Chats".
        assertEquals("My account,Chats", sent.getString("support_info"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyMessageIsRefused() {
        SupportActivity activity = open();
        int before = inbox.get().getResult().size();
        EditText message = activity.findViewById(R.id.supportMessageInput);
        // A message of only spaces counts as empty.
        message.setText("   ");
        activity.findViewById(R.id.supportSubmitButton).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(R.string.support_message_required), message.getError().toString());
        // A refused message writes nothing.
        assertEquals(before, inbox.get().getResult().size());
    }
}
