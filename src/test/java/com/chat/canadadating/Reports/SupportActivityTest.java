package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.admin.ReportedSupportItem;
import app.admin.SupportHolder;

import com.chat.canadadating.Profile.ProfileActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric tests for the support ticket list, read from reports/support/reports.
 */
@RunWith(RobolectricTestRunner.class)
public final class SupportActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Same polling as the other screen tests: up to 1000 passes of 10 ms, idling the main looper
     * each time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aTicketOpensItsSendersProfile() throws Exception {
        firestore.clearPersistence();
        TestUser.signIn();
        // Only "sender" has a user document. t2 names "gone", which has none, and carries its own
        // support_name.
        firestore.collection("users").document("sender").set(Map.of("user_name", "Sam"));
        firestore.collection("reports").document("support").collection("reports").document("t1")
                .set(Map.of("support_user", "sender", "support_texts", "help", "support_info", "Billing"));
        firestore.collection("reports").document("support").collection("reports").document("t2")
                .set(Map.of("support_user", "gone", "support_name", "Old name", "support_texts", "help", "support_info", "Billing"));
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        waitFor(() -> activity.items.size() == 2 && !activity.loading.get());
        activity.binding.itemList.measure(0, 0);
        activity.binding.itemList.layout(0, 0, 1000, 1000);
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

        // Row 1 is t2. Because its sender has no user document, a click shows "Profile removed"
        // and starts no activity.
        SupportHolder gone = (SupportHolder) activity.binding.itemList.findViewHolderForAdapterPosition(1);
        gone.binding.layout.performClick();
        waitFor(() -> "Profile removed".equals(((TextView) gone.binding.name).getText().toString()));
        assertNull(application.peekNextStartedActivity());

        ((SupportHolder) activity.binding.itemList.findViewHolderForAdapterPosition(0)).binding.layout.performClick();
        // t1's sender exists, so a click opens ProfileActivity with the sender's uid.
        waitFor(() -> application.peekNextStartedActivity() != null);
        Intent profile = application.getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("sender", profile.getStringExtra("user_uid"));
    }

    @Test
    public void ticketsPageInAndOneIsDeleted() throws Exception {
        firestore.clearPersistence();
        TestUser.signIn();
        firestore.collection("users").document("sender").set(Map.of("user_name", "Sam"));
        // Ids run from t10 to t31. All have the same length, so their text order matches their
        // number order.
        for (int i = 0; i < 22; i++) {
            firestore.collection("reports").document("support").collection("reports").document("t" + (10 + i))
                    .set(Map.of("support_user", "sender", "support_name", "Old name", "support_texts", "help " + i, "support_info", "Billing"));
        }
        SupportActivity activity = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // The first page holds 20 tickets, and scrolling to the end loads the remaining 2.
        waitFor(() -> activity.items.size() == 20 && !activity.loading.get());

        activity.binding.itemList.measure(0, 0);
        activity.binding.itemList.layout(0, 0, 1000, 500);
        activity.binding.itemList.scrollBy(0, 100000);
        waitFor(() -> activity.items.size() == 22);

        // Scrolls back to the top and lays out again so that row 0 has a bound holder.
        activity.binding.itemList.scrollToPosition(0);
        activity.binding.itemList.layout(0, 0, 1000, 500);
        SupportHolder holder = (SupportHolder) activity.binding.itemList.findViewHolderForAdapterPosition(0);
        // The sender's current name is shown over the one in the ticket.
        assertEquals("Sam", ((TextView) holder.binding.name).getText().toString());
        // The id is kept before the delete, since the item leaves the list.
        String first = ((ReportedSupportItem) activity.items.get(0)).reportId;
        holder.binding.button.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_support_delete));
        waitFor(() -> activity.items.size() == 21);
        assertFalse(firestore.document("reports/support/reports/" + first).get().getResult().exists());
    }
}
