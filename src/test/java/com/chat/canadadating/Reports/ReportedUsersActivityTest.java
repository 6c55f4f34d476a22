package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.admin.MessageMenuHolder;
import app.admin.NetworkChecker;

import com.chat.canadadating.Profile.ProfileActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Robolectric tests for the reported-users admin screen. Each test seeds Firestore and Storage,
 * then drives the screen as an admin would.
 */
@RunWith(RobolectricTestRunner.class)
public final class ReportedUsersActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private final FirebaseStorage storage = FirebaseStorage.getInstance();

    @Before
    public void signInAdmin() {
        // Clears the local Firestore cache first, so documents written by an earlier test do not
        // show up in this test's reads.
        firestore.clearPersistence();
        String uid = TestUser.signIn().getUid();
        // The screen is for admins: users/{uid}.user_power, which NetworkChecker reads and keeps.
        firestore.collection("users").document(uid).set(Map.of("user_power", "ADMIN"));
        // Runs the access check once on a throwaway activity, with callbacks that do nothing.
        // NetworkChecker then already holds ADMIN when the screen under test is built.
        NetworkChecker.requestAccess(Robolectric.buildActivity(android.app.Activity.class).setup().get(), () -> { }, () -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), idling the main looper each pass so posted
     * callbacks run. The last idle and assert fail the test if the condition never holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Uploads a one-byte file and returns its download URL, so the user's photo fields point at
     * real Storage objects that a ban can remove.
     */
    private String photo(String path) {
        storage.getReference().child(path).putBytes(new byte[] {1});
        return storage.getReference().child(path).getDownloadUrl().getResult().toString();
    }

    /**
     * Writes a report with empty report_texts under reports/user/reports/{uid}, plus a user
     * document with three photos. A larger seconds value makes a newer report.
     */
    private void seedReport(String uid, long seconds) {
        Map<String, Object> report = new HashMap<>();
        report.put("report_date", new Timestamp(seconds, 0));
        report.put("report_texts", "");
        report.put("report_info", "spam " + uid);
        firestore.collection("reports").document("user").collection("reports").document(uid).set(report);
        Map<String, Object> user = new HashMap<>();
        user.put("user_name", "Name " + uid);
        user.put("user_thumb", "thumb");
        user.put("user_image", photo(uid + "/image.jpg"));
        user.put("user_cover", photo(uid + "/cover.jpg"));
        user.put("user_cover1", photo(uid + "/cover1.jpg"));
        user.put("alert_chats", "yes");
        firestore.collection("users").document(uid).set(user);
    }

    /**
     * Waits until loading has finished and produced rows. A run with no seeded reports would fail
     * here.
     */
    private ReportedUsersActivity open() throws InterruptedException {
        ReportedUsersActivity activity = Robolectric.buildActivity(ReportedUsersActivity.class).setup().get();
        waitFor(() -> !activity.loading.get() && !activity.items.isEmpty());
        return activity;
    }

    private DocumentSnapshot user(String uid) {
        return firestore.collection("users").document(uid).get().getResult();
    }

    // Opens the admin menu of the first row and picks an item.
    private void pick(ReportedUsersActivity activity, int itemId) {
        // Without measure and layout the list binds no holders and
        // findViewHolderForAdapterPosition returns null. The 4000-pixel height keeps row 0 bound.
        activity.binding.recyclerView.measure(0, 0);
        activity.binding.recyclerView.layout(0, 0, 1000, 4000);
        MessageMenuHolder holder = (MessageMenuHolder) activity.binding.recyclerView.findViewHolderForAdapterPosition(0);
        holder.binding.reportButton.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener through the shadow instead of tapping a shown popup.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsPageInNewestFirstAndRefreshAddsNewerOnes() throws Exception {
        // Reports dated 1000 to 1024 s: u24 is the newest, and 25 rows make one page of 20 plus 5.
        for (int i = 0; i < 25; i++) {
            seedReport("u" + i, 1000 + i);
        }
        ReportedUsersActivity activity = open();

        assertEquals(20, activity.items.size());
        assertEquals("u24", ((app.admin.ReportedUserItem) activity.items.get(0)).id);
        activity.binding.recyclerView.measure(0, 0);
        activity.binding.recyclerView.layout(0, 0, 1000, 4000);
        TextView title = activity.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        // The report has no text, so the cached user name is shown.
        assertEquals("Name u24", title.getText().toString());

        // Shrinking the list to 500 px and scrolling far past its end reaches the last row, which
        // loads the other 5.
        activity.binding.recyclerView.layout(0, 0, 1000, 500);
        activity.binding.recyclerView.scrollBy(0, 100000);
        waitFor(() -> activity.items.size() == 25);
        assertFalse(activity.firstPage);

        // 5000 s is later than every seeded report, so a refresh must place this one first.
        seedReport("newest", 5000);
        activity.binding.reloadButton.performClick();
        waitFor(() -> activity.items.size() == 26);
        assertEquals("newest", ((app.admin.ReportedUserItem) activity.items.get(0)).id);

        // A trim at the complete level drops the list; a refresh reads the first page again.
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        activity.binding.reloadButton.performClick();
        // After the trim only the first page comes back: 20 rows, not 26.
        waitFor(() -> activity.items.size() == 20);
    }

    @Test
    public void rowMenuWritesTheUserWhereTheCodeWritesIt() throws Exception {
        // p1 belongs to the reported user and p2 to someone else, so deleting posts must remove p1
        // and spare p2.
        seedReport("bad", 2000);
        firestore.collection("posts").document("p1").set(Map.of("post_user", "bad", "post_texts", "x"));
        firestore.collection("posts").document("p2").set(Map.of("post_user", "other", "post_texts", "y"));
        ReportedUsersActivity activity = open();

        // A ban removes user_image and user_cover, and the image file in Storage, but keeps
        // user_cover1. The kick below removes that one.
        pick(activity, R.id.menu_ban);
        waitFor(() -> !user("bad").contains("user_image"));
        assertFalse(user("bad").contains("user_cover"));
        assertTrue(user("bad").contains("user_cover1"));
        assertFalse(storage.getReference().child("bad/image.jpg").getDownloadUrl().isSuccessful());

        pick(activity, R.id.menu_kick);
        waitFor(() -> !user("bad").contains("user_cover1"));

        pick(activity, R.id.menu_delete_posts);
        waitFor(() -> !firestore.document("posts/p1").get().getResult().exists());
        assertTrue(firestore.document("posts/p2").get().getResult().exists());

        pick(activity, R.id.menu_edit_name);
        AlertDialog edit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(edit).getView();
        assertEquals("Name bad", input.getText().toString());
        input.setText("Renamed");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Renamed".equals(user("bad").getString("user_name")));

        pick(activity, R.id.menu_verif);
        waitFor(() -> Boolean.TRUE.equals(user("bad").get("user_verified")));
        pick(activity, R.id.menu_alert_chats);
        waitFor(() -> "no".equals(user("bad").get("alert_chats")));

        // The neutral button of this dialog sets user_online to the current time. It is checked to
        // within 60 s of the test's clock.
        pick(activity, R.id.menu_admin_delete);
        AlertDialog online = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        online.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        waitFor(() -> user("bad").getTimestamp("user_online") != null);
        assertTrue(Math.abs(user("bad").getDate("user_online").getTime() - System.currentTimeMillis()) < 60000);

        // Deleting the report empties the list and removes the report document, but the user
        // document stays.
        pick(activity, R.id.menu_delete_report);
        waitFor(() -> activity.items.isEmpty());
        assertFalse(firestore.document("reports/user/reports/bad").get().getResult().exists());
        assertNotNull(user("bad").getString("user_name"));
    }

    @Test
    public void theNameLinkOpensTheReportedUsersProfile() throws Exception {
        seedReport("bad", 2000);
        ReportedUsersActivity activity = open();
        activity.binding.recyclerView.measure(0, 0);
        activity.binding.recyclerView.layout(0, 0, 1000, 4000);
        ((MessageMenuHolder) activity.binding.recyclerView.findViewHolderForAdapterPosition(0)).binding.moreButton.performClick();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> application.peekNextStartedActivity() != null);
        Intent profile = application.getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("bad", profile.getStringExtra("user_uid"));
    }

    @Test
    public void withoutASignedInAdminTheScreenCloses() {
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        ReportedUsersActivity activity = Robolectric.buildActivity(ReportedUsersActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.binding);
    }
}
