package com.chat.canadadating.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.chat.canadadating.Legals.PolicyActivity;
import com.chat.canadadating.Legals.TermsActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.Reports.AdministrationActivity;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests for the application settings screen, run as a USER or an ADMIN.
 */
@RunWith(RobolectricTestRunner.class)
public final class ApplicationSettingsActivityTest {

    /**
     * Stores the given user_power before building the screen. It then waits up to 50 × 100 ms for
     * the frequency label to be filled.
     */
    private ApplicationSettingsActivity open(String power) throws Exception {
        String uid = TestUser.signIn().getUid();
        FirebaseFirestore.getInstance().collection("users").document(uid).set(Collections.singletonMap("user_power", power));
        ApplicationSettingsActivity activity = Robolectric.buildActivity(ApplicationSettingsActivity.class).setup().get();
        // The stored frequency is read on a thread of its own.
        TextView label = activity.findViewById(R.id.frequencyLabel);
        for (int i = 0; i < 50 && label.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void eachRowOpensItsScreen() throws Exception {
        // performClick runs the listener even on a GONE view, so the administration row is checked
        // here as a USER.
        ApplicationSettingsActivity activity = open("USER");
        int[] rows = {R.id.notificationsItem, R.id.timeSettingsItem, R.id.languageItem, R.id.systemMetricsItem,
                R.id.privacyPolicyItem, R.id.supportItem, R.id.termsItem, R.id.administrationItem};
        Class<?>[] screens = {NotificationActivity.class, TimeSettingsActivity.class, LanguageSelectionActivity.class,
                SystemMetricsActivity.class, PolicyActivity.class, SupportActivity.class, TermsActivity.class,
                AdministrationActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(),
                    Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // With no frequency stored, the label reads "Balanced".
        assertEquals("Balanced", ((TextView) activity.findViewById(R.id.frequencyLabel)).getText().toString());
    }

    @Test
    public void theAdministrationRowShowsOnlyForAdmins() throws Exception {
        assertEquals(View.GONE, open("USER").findViewById(R.id.administrationItem).getVisibility());
        assertEquals(View.VISIBLE, open("ADMIN").findViewById(R.id.administrationItem).getVisibility());
    }

    @Test
    public void theUpdateCheckFindsNoPlayStore() throws Exception {
        // Robolectric has no Play Store. The update check creates its manager but shows no toast
        // and starts nothing.
        ApplicationSettingsActivity activity = open("USER");
        activity.findViewById(R.id.updateCheckCard).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.appUpdateManager);
        assertNull(ShadowToast.getLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
