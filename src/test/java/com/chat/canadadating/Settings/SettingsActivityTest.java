package com.chat.canadadating.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import app.listeners.MappedKeyValueStore;

import com.chat.canadadating.Profile.ProfileEditActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.Start.StartActivity;
import com.chat.canadadating.TestUser;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class SettingsActivityTest {
    private DocumentReference user;
    private String uid;

    /**
     * Signs in and rewrites the user document with a known state before every test. set without
     * merge replaces the whole document, so no field survives from an earlier test.
     */
    @Before
    public void seedUser() {
        uid = TestUser.signIn().getUid();
        user = FirebaseFirestore.getInstance().collection("users").document(uid);
        HashMap<String, Object> fields = new HashMap<>();
        // Visibility starts at "no", so the first click must write "yes".
        fields.put("show_profile", "no");
        fields.put("show_seen", "yes");
        fields.put("show_match", "yes");
        // status_enabled is a boolean, while the other switches use "yes"/"no" strings.
        fields.put("status_enabled", true);
        fields.put("show_gender", "Women");
        fields.put("show_location", "Anywhere");
        fields.put("user_city", "Toronto");
        fields.put("user_state", "Ontario");
        fields.put("user_country", "Canada");
        // Seeded so the deactivate test can check that the token is removed.
        fields.put("user_token", "token-1");
        user.set(fields);
    }

    private SettingsActivity open() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Gives the load of the user document time to reach the switches.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Clicks within 300 ms of the screen's start are ignored.
        Thread.sleep(350);
        return activity;
    }

    /**
     * Polls up to 250 times, moving the looper 100 ms and sleeping 20 ms each round. It returns
     * the first snapshot where the field equals expected, or where the field is absent if expected
     * is null. After that it returns the latest snapshot, so a failed assertion shows the actual
     * value.
     */
    private DocumentSnapshot awaitField(String field, Object expected) throws Exception {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            DocumentSnapshot snapshot = user.get().getResult();
            if (expected == null ? !snapshot.contains(field) : expected.equals(snapshot.get(field))) return snapshot;
            Thread.sleep(20);
        }
        return user.get().getResult();
    }

    @Test
    public void switchesAndChoicesLoadFromTheUserAndAreWrittenBack() throws Exception {
        SettingsActivity activity = open();
        SwitchCompat profile = activity.findViewById(R.id.bdSwitchProfileVisible);
        assertFalse(profile.isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.bdSwitchReadReceipts)).isChecked());
        assertTrue(((SwitchCompat) activity.findViewById(R.id.bdSwitchShowMeOnline)).isChecked());
        assertEquals("Women", ((TextView) activity.findViewById(R.id.bdTxtGenderSetting)).getText().toString());

        profile.performClick();
        assertEquals("yes", awaitField("show_profile", "yes").getString("show_profile"));

        // Each further click is also made more than 300 ms after the one before.
        Thread.sleep(350);
        activity.findViewById(R.id.bdItemEmailPreferences).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the location list stores the user's country, here "Canada" from the seed.
        dialog.getListView().setItemChecked(1, true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Canada", ((TextView) activity.findViewById(R.id.bdTxtLocationSetting)).getText().toString());
        assertEquals("Canada", awaitField("show_location", "Canada").getString("show_location"));
    }

    @Test
    public void eachSwitchWritesItsOwnField() throws Exception {
        SettingsActivity activity = open();
        activity.findViewById(R.id.bdSwitchReadReceipts).performClick();
        assertEquals("no", awaitField("show_seen", "no").getString("show_seen"));
        Thread.sleep(350);
        activity.findViewById(R.id.bdSwitchLookingMatches).performClick();
        assertEquals("no", awaitField("show_match", "no").getString("show_match"));
        Thread.sleep(350);
        activity.findViewById(R.id.bdSwitchShowMeOnline).performClick();
        // Turning online status off also writes user_status "offline".
        DocumentSnapshot snapshot = awaitField("status_enabled", false);
        assertEquals(false, snapshot.getBoolean("status_enabled"));
        assertEquals("offline", snapshot.getString("user_status"));
        // show_profile keeps its seeded "no", so the online switch must not touch it.
        assertEquals("no", snapshot.getString("show_profile"));
    }

    @Test
    public void eachSwitchMessageTellsTheStateChosen() throws Exception {
        SettingsActivity activity = open();
        activity.findViewById(R.id.bdSwitchProfileVisible).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Your profile is visible", ShadowToast.getTextOfLatestToast());
        Thread.sleep(350);
        activity.findViewById(R.id.bdSwitchReadReceipts).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Read receipts turned off", ShadowToast.getTextOfLatestToast());
        Thread.sleep(350);
        activity.findViewById(R.id.bdSwitchLookingMatches).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("You are not looking for matches", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCacheFileKeepsItsSettingsForTheNextRunAndWhenFull() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Waits, up to 250 rounds, until the activity has put this uid's settings into its cache
        // store.
        for (int i = 0; i < 250 && controller.get().cacheStore.readSettings(uid) == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        String path = controller.get().getFilesDir() + "/settings_cache.bin";
        // The activity is destroyed before the file is opened here, as a later run would open it.
        controller.pause().stop().destroy();

        MappedKeyValueStore store = new MappedKeyValueStore(path, 3);
        assertEquals("Women", store.readSettings(uid).values.get("show_gender"));
        // Past the end of the file, the last value of every key is kept.
        for (int i = 0; i < 300; i++) {
            // 300 records of 4000 characters, 1,200,000 characters in all, to run past the end of
            // the file.
            store.appendRecord("other:note", "x".repeat(4000));
        }
        assertEquals("Women", store.readSettings(uid).values.get("show_gender"));
        store.close();
    }

    @Test
    public void switchesStillActAfterTheAppWasInTheBackground() throws Exception {
        SettingsActivity activity = open();
        // TRIM_MEMORY_UI_HIDDEN is the signal sent when the app's UI is hidden. The switch must
        // still respond afterwards.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.findViewById(R.id.bdSwitchProfileVisible).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Your profile is visible", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRowsOpenProfileEditAndAppSettings() throws Exception {
        SettingsActivity activity = open();
        // getNextStartedActivity removes the intent it returns, so the second check sees only the
        // second row's start.
        activity.findViewById(R.id.bdItemNbdCookiesPolicy).performClick();
        assertEquals(ProfileEditActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(350);
        activity.findViewById(R.id.bdItemPrivacyPolicy).performClick();
        assertEquals(ApplicationSettingsActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deactivateSignsOutAndGoesOffline() throws Exception {
        SettingsActivity activity = open();
        // This row, once its dialog is confirmed, deactivates the account.
        activity.findViewById(R.id.bdDontSellMyInfo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        DocumentSnapshot snapshot = user.get().getResult();
        assertEquals("offline", snapshot.getString("user_status"));
        // The token field is deleted, not blanked.
        assertFalse(snapshot.contains("user_token"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(StartActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
