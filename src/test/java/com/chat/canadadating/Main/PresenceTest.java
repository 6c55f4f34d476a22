package com.chat.canadadating.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class PresenceTest {

    /**
     * Showing the main screen writes "online" plus a user_online timestamp; pausing it must turn
     * the status to "offline".
     */
    @Test
    public void userStatusFollowsTheVisibleScreen() throws Exception {
        String uid = TestUser.signIn().getUid();
        DocumentReference user = FirebaseFirestore.getInstance().collection("users").document(uid);
        user.set(new HashMap<>());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("online", user.get().getResult().getString("user_status"));
        assertNotNull(user.get().getResult().getTimestamp("user_online"));

        // The offline write happens off the main thread, so idling the looper cannot wait for it.
        // The 500 ms sleep leaves room past the 100 ms delay.
        controller.pause();
        // The offline push waits 100 ms on the manager's scheduler thread.
        Thread.sleep(500);
        assertEquals("offline", user.get().getResult().getString("user_status"));
    }
}
