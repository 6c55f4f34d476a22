package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.admin.CommentHolder;
import app.admin.ReportEntry;

import com.chat.canadadating.Profile.ProfileActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public final class ReportedCommentsActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    @Before
    public void seed() {
        firestore.clearPersistence();
        TestUser.signIn();
        for (int i = 0; i < 25; i++) {
            firestore.collection("reports").document("comment").collection("reports").document("c" + i)
                    .set(Map.of("report_date", new Timestamp(1000 + i, 0), "report_texts", "comment " + i, "report_info", "rude"));
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the condition holds, so UI work posted by the step that satisfied it
        // runs before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Counts reports in Firestore directly, independent of what the list shows.
     */
    private int stored() {
        return firestore.collection("reports").document("comment").collection("reports").get().getResult().size();
    }

    @Test
    public void commentsPageInAndOneIsRemovedFromTheReports() throws Exception {
        ReportedCommentsActivity activity = Robolectric.buildActivity(ReportedCommentsActivity.class).setup().get();
        // The loading flag must be false as well, so the first page has finished, not merely
        // started filling.
        waitFor(() -> activity.items.size() == 20 && !activity.loading.get());
        assertEquals("c24", ((ReportEntry) activity.items.get(0)).reportId);

        activity.binding.reportList.measure(0, 0);
        // A 500-pixel-high list cannot show all 20 rows. Scrolling far past the end asks for the
        // next page, which adds the remaining 5.
        activity.binding.reportList.layout(0, 0, 1000, 500);
        activity.binding.reportList.scrollBy(0, 100000);
        waitFor(() -> activity.items.size() == 25);

        // Scrolling back and laying out again is needed so row 0 has a bound holder after the
        // scroll.
        activity.binding.reportList.scrollToPosition(0);
        activity.binding.reportList.layout(0, 0, 1000, 500);
        CommentHolder holder = (CommentHolder) activity.binding.reportList.findViewHolderForAdapterPosition(0);
        holder.binding.moreButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly; the popup itself is never shown.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_report_remove));
        waitFor(() -> activity.items.size() == 24);
        assertFalse(firestore.document("reports/comment/reports/c24").get().getResult().exists());
        // Both the list and Firestore drop to 24, so the removal is not only local.
        assertEquals(24, stored());
        assertEquals("Comment removed from reports", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportOpensItsReporterOrShowsItsDetails() throws Exception {
        firestore.collection("users").document("u1").set(Map.of("user_name", "Sam"));
        // c99 is dated 5000 seconds and names u1 as its reporting user, so it is row 0. Row 1 is
        // c24, which has no report_user.
        firestore.collection("reports").document("comment").collection("reports").document("c99")
                .set(Map.of("report_date", new Timestamp(5000, 0), "report_texts", "comment 99", "report_info", "rude", "report_user", "u1"));
        ReportedCommentsActivity activity = Robolectric.buildActivity(ReportedCommentsActivity.class).setup().get();
        waitFor(() -> activity.items.size() == 20 && !activity.loading.get());
        activity.binding.reportList.measure(0, 0);
        activity.binding.reportList.layout(0, 0, 1000, 2000);

        ((CommentHolder) activity.binding.reportList.findViewHolderForAdapterPosition(0)).binding.reportButton.performClick();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // The profile is started through the application and not at once, so the test waits for
        // it.
        waitFor(() -> application.peekNextStartedActivity() != null);
        Intent profile = application.getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1", profile.getStringExtra("user_uid"));

        // A report without its reporting user shows its details instead.
        ((CommentHolder) activity.binding.reportList.findViewHolderForAdapterPosition(1)).binding.reportButton.performClick();
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Comment Details", ((TextView) details.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void deleteAllRemovesEveryReport() throws Exception {
        ReportedCommentsActivity activity = Robolectric.buildActivity(ReportedCommentsActivity.class).setup().get();
        waitFor(() -> activity.items.size() == 20 && !activity.loading.get());

        // The action button only asks for confirmation; nothing is deleted until the positive
        // button is pressed.
        activity.binding.actionButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> stored() == 0 && activity.items.isEmpty());
        // The toast counts 20, the rows loaded on the first page, although all 25 stored reports
        // are gone.
        assertEquals("Deleted 20 reports", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.needsRefresh);
    }
}
