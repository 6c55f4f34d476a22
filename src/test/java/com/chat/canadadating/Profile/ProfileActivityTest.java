package com.chat.canadadating.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class ProfileActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Unlike settle, this fails the test on timeout. That is at most 500 rounds of 10 ms looper
     * time plus a 5 ms sleep.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // Advances the looper clock 10 ms, so tasks posted with a delay run as well.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    private List<DocumentSnapshot> notices() {
        return this.firestore.collection("notify").document("visit").collection("notify").get().getResult().getDocuments();
    }

    @Test
    public void profileShowsTheUserAndRecordsTheVisitWithItsNotice() throws InterruptedException {
        // There is no @Before here, so the store is cleared inside the test; the single-notice
        // check depends on it.
        this.firestore.clearPersistence();
        String me = TestUser.signIn().getUid();
        HashMap<String, Object> user = new HashMap<>();
        user.put("user_uid", "anna");
        user.put("user_name", "Anna Smith");
        user.put("user_image", "anna.jpg");
        this.firestore.collection("users").document("anna").set(user);

        Intent open = new Intent().setClassName("com.chat.canadadating", ProfileActivity.class.getName()).putExtra("user_uid", "anna");
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        TextView name = screen.findViewById(R.id.profileName);
        waitFor(() -> "Anna Smith".contentEquals(name.getText()));

        // One visit must leave exactly one notice.
        waitFor(() -> notices().size() == 1);
        // The visit is kept under the visited user, keyed by the visitor's uid.
        assertTrue(this.firestore.collection("users").document("anna").collection("visits").document(me).get().getResult().contains("visits_on"));
        DocumentSnapshot notice = notices().get(0);
        assertEquals(me, notice.getString("visits_by"));
        assertEquals("anna", notice.getString("visits_to"));
    }
}
