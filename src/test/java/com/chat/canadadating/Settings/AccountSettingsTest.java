package com.chat.canadadating.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.chat.canadadating.Delete.DeleteActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.Start.LocationActivity;
import com.chat.canadadating.TestUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric tests for the account settings screen. Each test starts with a user holding only a
 * city and a country.
 */
@RunWith(RobolectricTestRunner.class)
public final class AccountSettingsTest {
    private DocumentReference user;
    private AccountSettings activity;

    @Before
    public void seedAndOpen() {
        // Only city and country are seeded, so user_birthday and user_height start absent.
        this.user = FirebaseFirestore.getInstance().collection("users").document(TestUser.signIn().getUid());
        HashMap<String, Object> values = new HashMap<>();
        values.put("user_city", "Toronto");
        values.put("user_country", "Canada");
        this.user.set(values);
        this.activity = Robolectric.buildActivity(AccountSettings.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private Object stored(String field) {
        return this.user.get().getResult().get(field);
    }

    /**
     * Returns the first EditText found depth first, or null if there is none. The dialog's input
     * is found by type, not by id.
     */
    private static EditText findEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clicks a row, types into the dialog that opens, and confirms with the positive button.
     */
    private void editText(int row, String value) {
        this.activity.findViewById(row).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editedValuesAreWrittenToTheUser() throws Exception {
        assertEquals("Toronto", this.activity.binding.cityText.getText().toString());
        editText(R.id.cityRow, "Ottawa");
        editText(R.id.countryRow, "France");
        assertEquals("Ottawa", stored("user_city"));
        assertEquals("France", stored("user_country"));
        assertEquals("Ottawa", this.activity.binding.cityText.getText().toString());

        this.activity.findViewById(R.id.heightRow).performClick();
        ListView heights = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 3 of the height list stores "165 cm".
        heights.performItemClick(heights.getChildAt(3), 3, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("165 cm", stored("user_height"));

        // The year list keeps ages from 14 to 85; a birthday later this year in the youngest year is
        // still 13.
        Calendar today = Calendar.getInstance();
        this.activity.findViewById(R.id.ageRow).performClick();
        Dialog birthDialog = this.activity.ageDialog;
        this.activity.yearPicker.setValue(today.get(Calendar.YEAR) - 14);
        this.activity.monthPicker.setValue(12);
        this.activity.dayPicker.setValue(31);
        // On the last day of the year, 31 December fourteen years back is already age 14, so the
        // refusal is only checked on other days.
        if (today.get(Calendar.DAY_OF_YEAR) != today.getActualMaximum(Calendar.DAY_OF_YEAR)) {
            birthDialog.findViewById(R.id.btn_set_age).performClick();
            assertEquals("Your age must be between 14 and 85", ShadowToast.getTextOfLatestToast());
            // A refused date writes nothing.
            assertNull(stored("user_birthday"));
        }

        // 31 April is refused, not rolled over into 1 May.
        this.activity.yearPicker.setValue(today.get(Calendar.YEAR) - 30);
        this.activity.monthPicker.setValue(4);
        this.activity.dayPicker.setValue(31);
        birthDialog.findViewById(R.id.btn_set_age).performClick();
        assertEquals("That month does not have this day", ShadowToast.getTextOfLatestToast());

        this.activity.yearPicker.setValue(today.get(Calendar.YEAR) - 30);
        this.activity.monthPicker.setValue(1);
        this.activity.dayPicker.setValue(1);
        birthDialog.findViewById(R.id.btn_set_age).performClick();
        // The birthday write is awaited for up to 50 × 20 ms, about 1 s.
        for (int wait = 0; wait < 50 && stored("user_birthday") == null; wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The date is stored as dd-MM-yyyy and the age as text. 1 January of thirty years back is
        // 30 on any day of this year.
        assertEquals("01-01-" + (today.get(Calendar.YEAR) - 30), stored("user_birthday"));
        assertEquals("30", stored("user_birthage"));
        assertEquals("(30 yrs) 01-01-" + (today.get(Calendar.YEAR) - 30), this.activity.binding.ageText.getText().toString());
    }

    @Test
    public void rowsOpenPasswordLocationBulkDeleteAndDeleteAccount() {
        int[] rows = {R.id.passwordRow, R.id.locationRow, R.id.bulkDeleteRow, R.id.deleteAccountRow};
        Class<?>[] screens = {PasswordActivity.class, LocationActivity.class, BulkDeleteActivity.class, DeleteActivity.class};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the screen
        // its own click started.
        for (int i = 0; i < rows.length; i++) {
            this.activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(this.activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
