package com.chat.canadadating.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class ReportActivityTest {

    /**
     * Reports are stored at reports/{kind}/reports/{id}, where kind is "comment", "post" or "user"
     * and id is the reported item's uid.
     */
    private static DocumentSnapshot report(String kind, String id) {
        return FirebaseFirestore.getInstance().collection("reports").document(kind).collection("reports").document(id)
                .get().getResult();
    }

    /**
     * Each value in reasons is a child index in reportReasonsLayout, and that box is checked
     * before submitting. Passing no reasons leaves every box unchecked.
     */
    private static ReportActivity report(Intent intent, int... reasons) {
        TestUser.signIn();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        LinearLayout container = activity.findViewById(R.id.reportReasonsLayout);
        for (int reason : reasons) {
            ((CheckBox) container.getChildAt(reason)).setChecked(true);
        }
        activity.findViewById(R.id.reportSubmitButton).performClick();
        // Lets the write's callbacks run on the main thread before anything is asserted.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theChosenReasonsAreWrittenForEachKind() {
        report(new Intent().putExtra("report_type", "report_comment").putExtra("comment_uid", "c1")
                .putExtra("comment_user", "author1").putExtra("comment_texts", "rude words"), 2);
        report(new Intent().putExtra("report_type", "report_post").putExtra("post_uid", "p1")
                .putExtra("post_user", "author2").putExtra("post_texts", "a post").putExtra("post_image", "img"), 0, 3);
        ReportActivity last = report(new Intent().putExtra("report_type", "report_user").putExtra("user_uid", "u1")
                .putExtra("user_name", "Sam"), 3);

        DocumentSnapshot comment = report("comment", "c1");
        assertEquals("author1", comment.getString("report_user"));
        assertEquals("rude words", comment.getString("report_texts"));
        // With one reason, report_info holds just that reason's label. Child 2 is "Harassment or
        // hate".
        assertEquals("Harassment or hate", comment.getString("report_info"));
        assertNotNull(comment.getTimestamp("report_date"));
        DocumentSnapshot post = report("post", "p1");
        assertEquals("img", post.getString("report_image"));
        // With two reasons, only containment is checked, so the way they are joined is not fixed
        // here.
        assertTrue(post.getString("report_info").contains("Spam"));
        assertTrue(post.getString("report_info").contains("Fake profile or scam"));
        DocumentSnapshot user = report("user", "u1");
        // For a user report, report_user is the reported uid and report_texts is the user's name.
        assertEquals("u1", user.getString("report_user"));
        assertEquals("Sam", user.getString("report_texts"));
        assertTrue(last.isFinishing());
    }

    @Test
    public void aReportWithoutReasonIsRefused() {
        // No reason indexes are passed, so nothing is checked.
        ReportActivity activity = report(new Intent().putExtra("report_type", "report_user").putExtra("user_uid", "u2"));
        assertEquals(activity.getString(R.string.report_choose_reason), ShadowToast.getTextOfLatestToast());
        // A refused report writes no document.
        assertFalse(report("user", "u2").exists());
        assertFalse(activity.isFinishing());
    }
}
