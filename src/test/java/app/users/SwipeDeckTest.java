package app.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.Matches.MatchesActivity;
import com.chat.canadadating.Profile.ProfileActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.chat.canadadating.Users.UsersClass;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Swipe deck tests. Every test starts with the same four users and empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public final class SwipeDeckTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private String me;
    private SharedPreferences prefs;
    private ActivityController<MainActivity> controller;

    @Before
    public void seedUsers() {
        this.me = TestUser.signIn().getUid();
        // Documents outlive a test, so users and like notices from earlier tests are deleted
        // first.
        for (String path : new String[] {"users", "notify/likes/notify"}) {
            for (DocumentSnapshot old : this.firestore.collection(path).get().getResult().getDocuments()) {
                old.getReference().delete();
            }
        }
        this.prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the deck never sees preferences left by an earlier
        // test.
        this.prefs.edit().clear().commit();
        // The signed-in user is seeded too, so the deck has to leave them out.
        seed(this.me, "Me Myself");
        seed("anna", "Anna Smith");
        seed("bella", "Bella Jones");
        seed("cara", "Cara Brown");
    }

    private void seed(String uid, String name) {
        Map<String, Object> user = new HashMap<>();
        user.put("user_uid", uid);
        user.put("user_name", name);
        user.put("user_image", uid + ".jpg");
        user.put("user_city", "Toronto");
        user.put("user_birthage", "30");
        user.put("user_cover", "cover");
        this.firestore.collection("users").document(uid).set(user);
    }

    // The main looper's clock moves 10 ms a step; the deck's background work runs in real time.
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 2000 steps of 10 ms looper time and 5 ms real sleep. Unlike settle, this fails
        // if the condition never holds.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void closeDeck() {
        if (this.controller != null) this.controller.pause().stop().destroy();
    }

    private SwipeFragment showDeck() throws InterruptedException {
        this.controller = Robolectric.buildActivity(MainActivity.class).setup();
        SwipeFragment deck = (SwipeFragment) this.controller.get().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // Position 0 with loadState 0 means the first card is on top and no load or swipe is
        // running.
        waitFor(() -> deck.position == 0 && deck.loadState.get() == 0);
        return deck;
    }

    private static List<String> uids(List users) {
        List<String> uids = new ArrayList<>();
        for (Object user : users) uids.add(((UsersClass) user).getUser_uid());
        return uids;
    }

    @Test
    public void deckLoadsOtherUsersLeavingOutMeAndThoseSwiped() throws Exception {
        // The exclusion set is keyed per user. With bella in it, only anna and cara are left.
        this.prefs.edit().putStringSet("excluded_user_ids_" + this.me, new HashSet<>(Arrays.asList("bella"))).commit();
        SwipeFragment deck = showDeck();
        assertEquals(Arrays.asList("anna", "cara"), uids(deck.users));
        TextView name = deck.binding.cards.getLayoutManager().findViewByPosition(0).findViewById(2131297482);
        // Only the first name is shown: "Anna Smith" becomes "Anna".
        assertEquals("Anna", name.getText().toString());
        // the next card shows under the top one, a step smaller
        assertEquals(0.95f, deck.binding.cards.getLayoutManager().findViewByPosition(1).getScaleX(), 0.001f);
    }

    private DocumentSnapshot doc(String path) {
        return this.firestore.document(path).get().getResult();
    }

    private static void waitIdle(SwipeFragment deck) throws InterruptedException {
        waitFor(() -> deck.loadState.get() == 0);
    }

    @Test
    public void likeNopeAndSuperLikeAreWrittenAndTheCardLeaves() throws Exception {
        SwipeFragment deck = showDeck();
        // A like writes three things: users/anna/likes/{me} carrying my name,
        // users/{me}/loves/anna, and a notice addressed to anna.
        deck.binding.likeButton.performClick();
        waitFor(() -> doc("users/anna/likes/" + this.me).exists());
        assertEquals("Me Myself", doc("users/anna/likes/" + this.me).getString("likes_nm"));
        assertTrue(doc("users/" + this.me + "/loves/anna").exists());
        List<DocumentSnapshot> notices = this.firestore.collection("notify").document("likes").collection("notify").get().getResult().getDocuments();
        assertEquals("anna", notices.get(0).getString("likes_to"));
        assertEquals(1, deck.position);

        // Each button press waits until the deck is idle again after the previous swipe.
        waitIdle(deck);
        deck.binding.dislikeButton.performClick();
        waitFor(() -> doc("users/" + this.me + "/nopes/bella").exists());
        assertEquals(2, deck.position);

        waitIdle(deck);
        deck.binding.superLikeButton.performClick();
        // A super like writes the same likes document as a like.
        waitFor(() -> doc("users/cara/likes/" + this.me).exists());
        // the last card gone, the deck shows its empty state
        waitFor(() -> deck.binding.emptyGroup.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rewindBringsBackTheLastCard() throws Exception {
        SwipeFragment deck = showDeck();
        deck.binding.likeButton.performClick();
        waitFor(() -> doc("users/anna/likes/" + this.me).exists());
        waitIdle(deck);

        // A rewind undoes the like's writes, removes anna from the exclusions and puts her card
        // back on top.
        deck.binding.rewindButton.performClick();
        waitFor(() -> deck.position == 0 && !doc("users/" + this.me + "/loves/anna").exists());
        assertFalse(doc("users/anna/likes/" + this.me).exists());
        assertFalse(((Set) deck.excluded.ids).contains("anna"));
        assertEquals(0, deck.cardsLayout.topPosition);
    }

    @Test
    public void aDeckWhoseViewIsMadeAgainLoadsAndSwipesAgain() throws Exception {
        SwipeFragment deck = showDeck();
        FragmentManager fragments = this.controller.get().getSupportFragmentManager();
        // Detaching and attaching destroys the deck's view and makes a new one. Loading and
        // swiping must work on the new view.
        fragments.beginTransaction().detach(deck).commitNow();
        fragments.beginTransaction().attach(deck).commitNow();
        waitFor(() -> deck.position == 0 && deck.loadState.get() == 0);
        deck.binding.likeButton.performClick();
        waitFor(() -> doc("users/anna/likes/" + this.me).exists());
    }

    @Test
    public void anotherDecksViewGoingLeavesThisDecksSwipeToFinish() throws Exception {
        // Four more users make seven cards in all.
        for (String uid : new String[] {"dora", "emma", "faye", "gina"}) seed(uid, uid + " Doe");
        SwipeFragment deck = showDeck();
        FragmentManager fragments = this.controller.get().getSupportFragmentManager();
        // A second deck with no container. Removing it mid-swipe tears down its view while this
        // deck's swipe is still running.
        SwipeFragment other = new SwipeFragment();
        fragments.beginTransaction().add(other, "other").commitNow();
        deck.binding.dislikeButton.performClick();
        fragments.beginTransaction().remove(other).commitNow();
        // enough cards are left that no page loads: only the swipe's own end makes the deck idle
        waitIdle(deck);
        deck.binding.dislikeButton.performClick();
        waitFor(() -> doc("users/" + this.me + "/nopes/bella").exists());
    }

    @Test
    public void aCompleteMemoryTrimLeavesNoCardOfTheEmptiedList() throws Exception {
        SwipeFragment deck = showDeck();
        deck.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // 100 ms of looper time lets the layout drop the cards of the emptied list.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, deck.binding.cards.getChildCount());
    }

    @Test
    public void swipeCapStopsSwipingWithTheCooldownMessage() throws Exception {
        long expiry = System.currentTimeMillis() / 1000L + 3600L;
        // The stored value holds the expiry in seconds above bit 16 and the count in the low 16
        // bits. Here the count is 100 and the expiry is one hour away, and that count blocks the
        // swipe.
        this.prefs.edit().putLong("sw_" + this.me, expiry << 16 | 100).commit();
        SwipeFragment deck = showDeck();
        deck.binding.likeButton.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // 3600 s less the time already passed reads as 59m.
        assertEquals(deck.getString(R.string.swipe_limit_reached, "59m"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, deck.position);
        assertFalse(doc("users/anna/likes/" + this.me).exists());
    }

    @Test
    public void swipeWindowEndsAtItsExpiry() {
        long now = System.currentTimeMillis() / 1000L;
        PrefsTimedCounter counter = new PrefsTimedCounter(this.prefs);
        // "open" ends in 60 s. "past" ends now, and an expiry equal to now counts as ended, so it
        // loads as count 0 and expiry 0.
        this.prefs.edit().putLong("sw_open", (now + 60L) << 16 | 100).putLong("sw_past", now << 16 | 100).commit();
        counter.loadKey("open");
        assertEquals(100, counter.count);
        counter.loadKey("past");
        assertEquals(0, counter.count);
        assertEquals(0L, counter.expiry);
    }

    @Test
    public void swipedUsersAreSavedToTheExclusionListWithoutMe() throws Exception {
        SwipeFragment deck = showDeck();
        deck.binding.dislikeButton.performClick();
        String key = "excluded_user_ids_" + this.me;
        waitFor(() -> this.prefs.getStringSet(key, new HashSet<>()).contains("anna"));
        // The saved set holds only the swiped user, never the signed-in one.
        assertEquals(new HashSet<>(Arrays.asList("anna")), this.prefs.getStringSet(key, null));
    }

    @Test
    public void tappingACardOpensThatUser() throws Exception {
        SwipeFragment deck = showDeck();
        deck.binding.cards.getLayoutManager().findViewByPosition(0).performClick();
        ShadowApplication application = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> application.peekNextStartedActivity() != null);
        Intent intent = application.getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("anna", intent.getStringExtra("user_uid"));
    }

    @Test
    public void theMatchesButtonOpensTheMatchesList() throws Exception {
        SwipeFragment deck = showDeck();
        deck.binding.matchesButton.performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MatchesActivity.class.getName(), intent.getComponent().getClassName());
    }
}
