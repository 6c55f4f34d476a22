package com.chat.canadadating.Matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.canadadating.Profile.ProfileActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class MatchesActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Polls up to 500 times, each pass advancing the looper 10 ms and sleeping 5 ms of real time,
     * for results that arrive on other threads. Fails if the condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    // As the swipe deck writes a match: users/{me}/matches/{them} {matches_on, matches_nm, matches_im}
    private void seedMatch(String me, String uid, String name, long seconds) {
        HashMap<String, Object> user = new HashMap<>();
        user.put("user_uid", uid);
        user.put("user_name", name);
        this.firestore.collection("users").document(uid).set(user);
        HashMap<String, Object> match = new HashMap<>();
        // Offsets from a fixed base, so a larger seconds value is a newer match: Bella at 20 has
        // to list above Anna at 10.
        match.put("matches_on", new Timestamp(1_700_000_000L + seconds, 0));
        match.put("matches_nm", name);
        match.put("matches_im", uid + ".jpg");
        this.firestore.collection("users").document(me).collection("matches").document(uid).set(match);
    }

    @Test
    public void matchesListNewestFirstARowOpensThatProfileAndBackCloses() throws InterruptedException {
        // Clears the local Firestore cache so documents from earlier tests don't show up in the
        // list.
        this.firestore.clearPersistence();
        String me = TestUser.signIn().getUid();
        seedMatch(me, "anna", "Anna Smith", 10);
        seedMatch(me, "bella", "Bella Jones", 20);
        MatchesActivity screen = Robolectric.buildActivity(MatchesActivity.class).setup().get();
        waitFor(() -> screen.items.size() == 2);

        RecyclerView list = screen.findViewById(R.id.matchesList);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Bella Jones", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.matchName)).getText().toString());
        assertEquals("Anna Smith", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.matchName)).getText().toString());

        // Position 1 is Anna, so the opened profile has to carry the uid "anna".
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // The start is looked up on the application and polled, since it may follow an
        // asynchronous step.
        waitFor(() -> application.peekNextStartedActivity() != null);
        Intent opened = application.getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("anna", opened.getStringExtra("user_uid"));

        Toolbar toolbar = screen.findViewById(R.id.matchesToolbar);
        // The toolbar's navigation button is its ImageButton child, and clicking it has to finish
        // the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(screen.isFinishing());
    }
}
