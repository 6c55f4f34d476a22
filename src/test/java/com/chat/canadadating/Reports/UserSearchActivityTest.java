package com.chat.canadadating.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/**
 * Robolectric tests for the admin user search and its field editor.
 */
@RunWith(RobolectricTestRunner.class)
public final class UserSearchActivityTest {
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    private UserSearchActivity activity;

    @Before
    public void seed() {
        firestore.clearPersistence();
        TestUser.signIn();
        firestore.collection("users").document("u1").set(Map.of("user_name", "Sam", "user_email", "sam@example.com",
                "user_uid", "u1", "user_city", "Toronto", "user_verified", true, "user_online", new Timestamp(1_700_000_000L, 0), "user_age", 27L));
        firestore.collection("users").document("u2").set(Map.of("user_name", "Kim", "user_email", "kim@example.com",
                "user_uid", "u2", "user_city", "Toronto"));
        activity = Robolectric.buildActivity(UserSearchActivity.class).setup().get();
    }

    /**
     * Fills the term and the custom field name, picks the search type, clicks search and idles.
     * Returns the number of results.
     */
    private int search(int typeId, String field, String term) {
        ((EditText) activity.binding.searchInput).setText(term);
        ((EditText) activity.binding.customFieldInput).setText(field);
        ((RadioGroup) activity.binding.searchTypeGroup).check(typeId);
        activity.binding.searchButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.results.size();
    }

    @Test
    public void searchesByNameEmailUidOrField() {
        assertEquals(1, search(R.id.searchByName, "", "Sam"));
        assertEquals("u1", activity.results.get(0).getId());
        assertEquals(1, search(R.id.searchByEmail, "", "kim@example.com"));
        assertEquals("u2", activity.results.get(0).getId());
        assertEquals(1, search(R.id.searchByUid, "", "u2"));
        // A field search on user_city matches both seeded users.
        assertEquals(2, search(R.id.searchByField, "user_city", "Toronto"));
        // A custom search needs the field's name.
        assertEquals(2, search(R.id.searchByField, "", "Toronto"));
    }

    @Test
    public void theFieldEditorSavesToTheUser() {
        search(R.id.searchByName, "", "Sam");
        activity.binding.resultList.measure(0, 0);
        activity.binding.resultList.layout(0, 0, 1000, 1000);
        activity.binding.resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog editor = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The editor's first child holds one row per field, with the label at index 0 and the
        // input at index 1. Labels are the field names in upper case.
        ViewGroup fields = (ViewGroup) ((ViewGroup) shadowOf(editor).getView()).getChildAt(0);
        for (int i = 0; i < fields.getChildCount(); i++) {
            ViewGroup field = (ViewGroup) fields.getChildAt(i);
            String label = ((TextView) field.getChildAt(0)).getText().toString();
            EditText input = (EditText) field.getChildAt(1);
            if (label.equals("USER_NAME")) input.setText("Samuel");
            // The text "false" has to be saved as a boolean, as the assert below checks.
            if (label.equals("USER_VERIFIED")) input.setText("false");
        }
        editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DocumentSnapshot user = firestore.document("users/u1").get().getResult();
        assertEquals("Samuel", user.getString("user_name"));
        assertEquals(Boolean.FALSE, user.get("user_verified"));
        // Dates go through their text form and come back as the same moment.
        assertEquals(new Timestamp(1_700_000_000L, 0), user.getTimestamp("user_online"));
        // The editor leaves number fields out, so an untouched number stays a number.
        assertEquals(27L, user.get("user_age"));
        // Saving closes the editor.
        assertTrue(!editor.isShowing());
    }
}
