package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import app.admin.PostEditHost;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public final class ReportedPostsActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle so UI updates from the last finished step land before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private DocumentSnapshot post(String id) {
        return firestore.document("posts/" + id).get().getResult();
    }

    /**
     * Lays out again on every call, because the rows change between steps and the position asked
     * for must have a bound holder.
     */
    private PostEditHost row(ReportedPostsActivity activity, int position) {
        activity.itemList.measure(0, 0);
        activity.itemList.layout(0, 0, 1000, 2000);
        return (PostEditHost) activity.itemList.findViewHolderForAdapterPosition(position);
    }

    /**
     * Clicking the subtitle opens the row menu. Its listener is called directly, then the looper
     * is idled so the chosen action's work runs.
     */
    private void pick(PostEditHost row, int itemId) {
        row.binding.postSubTitle.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null text leaves the dialog's field as it is. The dialog's view is cast to EditText, so
     * this only suits dialogs whose view is one.
     */
    private void answer(String text, int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowMenuEditsThePostHidesTheRowAndClearsItsReports() throws Exception {
        firestore.clearPersistence();
        TestUser.signIn();
        firestore.collection("users").document("author").set(Map.of("user_name", "Ann"));
        Map<String, Object> post = new HashMap<>();
        post.put("post_date", new Timestamp(1000, 0));
        post.put("post_texts", "old text");
        post.put("post_uname", "Ann");
        post.put("post_user", "author");
        // Gives the delete-image step a field to remove.
        post.put("post_image", "https://storage.local/posts/p1.jpg");
        firestore.collection("posts").document("p1").set(post);
        for (int i = 0; i < 3; i++) {
            firestore.collection("posts").document("p1").collection("likes").document("l" + i).set(Map.of("like", true));
        }
        // p1's report, at 2000 seconds, is newer than p2's at 1500, so p1 is row 0.
        firestore.collection("reports").document("post").collection("reports").document("p1")
                .set(Map.of("report_date", new Timestamp(2000, 0), "report_user", "author", "report_texts", "old text"));
        firestore.collection("reports").document("post").collection("reports").document("p2")
                .set(Map.of("report_date", new Timestamp(1500, 0), "report_texts", "other"));

        ReportedPostsActivity activity = Robolectric.buildActivity(ReportedPostsActivity.class).setup().get();
        waitFor(() -> activity.items.size() == 2 && !activity.loading.get());
        PostEditHost first = row(activity, 0);
        assertEquals("p1", first.postId);
        assertEquals("Ann", first.binding.postAuthor.getText().toString());

        pick(first, R.id.menu_check_post);
        // The neutral button sets post_date to now; within 60 seconds of the test clock counts as
        // now.
        answer(null, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(Math.abs(post("p1").getDate("post_date").getTime() - System.currentTimeMillis()) < 60000);

        pick(first, R.id.menu_edit_post_text);
        answer("new text", DialogInterface.BUTTON_POSITIVE);
        assertEquals("new text", post("p1").getString("post_texts"));
        pick(first, R.id.menu_edit_user_name);
        answer("Anna", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Anna", post("p1").getString("post_uname"));

        pick(first, R.id.menu_manage_likes);
        // Answering "1" leaves one of the three seeded likes.
        answer("1", DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, firestore.collection("posts").document("p1").collection("likes").get().getResult().size());

        pick(first, R.id.menu_delete_post_image);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(post("p1").contains("post_image"));
        assertEquals(View.GONE, first.binding.postImage.getVisibility());

        // Removes p1's report and its row, leaving p2 as the only row.
        pick(first, R.id.menu_delete_check);
        waitFor(() -> !firestore.document("reports/post/reports/p1").get().getResult().exists());
        assertEquals(1, activity.items.size());

        // Row 0 is now p2. Blocking removes the row but keeps its report in Firestore.
        pick(row(activity, 0), R.id.menu_block_post);
        assertTrue(activity.items.isEmpty());
        assertTrue(firestore.document("reports/post/reports/p2").get().getResult().exists());
    }
}
