package com.chat.canadadating.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.ui.BirthdayFragment;

import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public final class RegistrationIntroActivityTest {

    /**
     * true adds extra_google_flow, which opens the profile steps (gender, birthday, photo) instead
     * of the account steps (name, email, password, sign-up).
     */
    private static RegistrationIntroActivity start(boolean accountExists) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationIntroActivity.class);
        if (accountExists) {
            intent.putExtra("extra_google_flow", true);
        }
        return Robolectric.buildActivity(RegistrationIntroActivity.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    // Presses Next and returns the snackbar text shown, if any.
    private static String next(RegistrationIntroActivity activity) {
        activity.findViewById(R.id.introNextButton).performClick();
        return snackbar(activity);
    }

    private static String snackbar(RegistrationIntroActivity activity) {
        // Idles first so that a snackbar posted by the click is already shown.
        ShadowLooper.idleMainLooper();
        TextView snackbar = activity.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        if (snackbar == null) {
            return null;
        }
        // The bar is taken away, so that the next step's message is the one found.
        View bar = (View) snackbar.getParent().getParent();
        ((ViewGroup) bar.getParent()).removeView(bar);
        return snackbar.getText().toString();
    }

    private static View page(RegistrationIntroActivity activity, int index) {
        return activity.slides.get(index).requireView();
    }

    @Test
    public void accountStepsHoldUntilEachAnswerIsValid() {
        RegistrationIntroActivity activity = start(false);
        EditText name = page(activity, 0).findViewById(R.id.nameInput);

        // An empty name is refused.
        assertEquals("Enter a name of 1 to 15 characters", next(activity));
        // 16 letters, one past the 15 allowed.
        name.setText("Abcdefghijklmnop");
        assertEquals("Enter a name of 1 to 15 characters", next(activity));
        // A refused step keeps the pager on its page.
        assertEquals(0, activity.pager.getCurrentItem());
        name.setText("Ann");
        assertNull(next(activity));
        assertEquals(1, activity.pager.getCurrentItem());

        EditText email = page(activity, 1).findViewById(R.id.editText);
        // No domain after the @, so it is refused.
        email.setText("ann@");
        assertEquals("Please enter a valid email address", next(activity));
        email.setText("ann@example.com");
        assertNull(next(activity));

        EditText password = page(activity, 2).findViewById(R.id.passwordInput);
        // 5 characters, one short of the 6 required.
        password.setText("12345");
        assertEquals("The password needs at least 6 characters", next(activity));
        password.setText("123456");
        assertNull(next(activity));
        // Three valid answers bring the pager to the sign-up page.
        assertEquals(3, activity.pager.getCurrentItem());

        // Answers go to default shared preferences under string_ keys, where the later steps read
        // them.
        assertEquals("Ann", prefs().getString("string_name", null));
        assertEquals("ann@example.com", prefs().getString("string_email", null));
        assertEquals("123456", prefs().getString("string_password", null));
    }

    @Test
    public void forwardDragIsRefusedWhileTheStepIsInvalid() {
        RegistrationIntroActivity activity = start(false);

        // DOWN at x 300 then MOVE to 200 is a leftward drag toward the next page. With no name it
        // is not intercepted and the name warning shows.
        activity.pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        assertFalse(activity.pager.onInterceptTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0)));
        assertEquals("Enter a name of 1 to 15 characters", snackbar(activity));

        ((EditText) page(activity, 0).findViewById(R.id.nameInput)).setText("Ann");
        activity.pager.onInterceptTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 300, 100, 0));
        activity.pager.onInterceptTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 200, 100, 0));
        // Once the name is valid, the same drag shows no warning.
        assertNull(snackbar(activity));
    }

    @Test
    public void backwardDragLeavesAStepThatIsNotValidYet() {
        RegistrationIntroActivity activity = start(false);
        ((EditText) page(activity, 0).findViewById(R.id.nameInput)).setText("Ann");
        // Now on page 1 with the email still empty.
        assertNull(next(activity));

        // x rises from 50 to 250, a rightward drag back to page 0. It is allowed although the
        // email step is invalid.
        int[] xs = {50, 100, 150, 200, 250, 250};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            activity.pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, actions[i], xs[i], 100, 0));
        }
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void profileStepsHoldUntilGenderAndBirthdayAreGiven() {
        RegistrationIntroActivity activity = start(true);

        // Next with no gender chosen.
        assertEquals("Choose your gender", next(activity));
        page(activity, 0).findViewById(R.id.maleRadio).performClick();
        // Clicking the radio stores the answer at once, before Next.
        assertEquals("Male", prefs().getString("string_gender", null));
        assertNull(next(activity));

        // The pickers start at a valid age, but a birthday must be picked first.
        assertEquals("You must be between 14 and 85 years old", next(activity));
        assertEquals(1, activity.pager.getCurrentItem());
        // A user-style change of the year alone counts as a pick; 30 years old is within range.
        pick(page(activity, 1), R.id.yearPicker, Calendar.getInstance().get(Calendar.YEAR) - 30);
        assertNull(next(activity));
        assertEquals(2, activity.pager.getCurrentItem());
    }

    @Test
    public void birthdayKeepsOnlyAgesFrom14To85AndDaysTheMonthHas() {
        RegistrationIntroActivity activity = start(true);
        BirthdayFragment birthday = (BirthdayFragment) activity.slides.get(1);
        View view = birthday.requireView();
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);

        // Today's day and month with the year 14 back is a 14th birthday falling today, which
        // counts as 14.
        pick(view, R.id.dayPicker, today.get(Calendar.DAY_OF_MONTH));
        pick(view, R.id.monthPicker, today.get(Calendar.MONTH) + 1);
        pick(view, R.id.yearPicker, year - 14);
        assertEquals("Age: 14", ((TextView) view.findViewById(R.id.ageText)).getText().toString());
        assertTrue(birthday.canProceed());
        // Stored as day-month-year with a 1-based month and no zero padding, e.g. 3-4-1990.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + (year - 14), prefs().getString("string_birthday", null));
        assertEquals("14", prefs().getString("string_birthage", null));

        // 85 is the upper bound and is still accepted.
        pick(view, R.id.yearPicker, year - 85);
        assertTrue(birthday.canProceed());
        assertEquals("85", prefs().getString("string_birthage", null));

        // Born a day later than 14 years ago: 13, refused, and the kept answer stays.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // On the last day of the year, tomorrow falls in the next year and this case doesn't
        // apply, so it is skipped.
        if (tomorrow.get(Calendar.YEAR) == year) {
            pick(view, R.id.yearPicker, year - 14);
            pick(view, R.id.dayPicker, tomorrow.get(Calendar.DAY_OF_MONTH));
            pick(view, R.id.monthPicker, tomorrow.get(Calendar.MONTH) + 1);
            assertEquals(13, birthday.age);
            assertFalse(birthday.canProceed());
            // A refused pick leaves the last accepted age stored.
            assertEquals("14", prefs().getString("string_birthage", null));
        }

        // Day 31 then April: the day picker goes back to 30, the last day April has.
        pick(view, R.id.yearPicker, year - 30);
        // Day 31 is picked before the month, so switching to April has to pull the day back.
        pick(view, R.id.dayPicker, 31);
        pick(view, R.id.monthPicker, 4);
        assertEquals("30-4-" + (year - 30), prefs().getString("string_birthday", null));
    }

    @Test
    public void createAccountOpensTheProfileStepsAndAnEmailInUseIsRefused() {
        // The email is taken first, then signed out so sign-up starts with no user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("taken@example.com", "secret123");
        FirebaseAuth.getInstance().signOut();
        prefs().edit().putString("string_name", "Bea").putString("string_email", "taken@example.com").putString("string_password", "secret123").apply();
        RegistrationIntroActivity activity = start(false);
        // Goes straight to the sign-up page; the answers are already in preferences.
        activity.pager.setCurrentItem(3);

        page(activity, 3).findViewById(R.id.signUpButton).performClick();
        // The refusal shows the sign-in service's own message and starts nothing.
        assertEquals("The email address is already in use by another account.", next(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only the stored email changes; the retry reads it from preferences.
        prefs().edit().putString("string_email", "bea@example.com").apply();
        page(activity, 3).findViewById(R.id.signUpButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("bea@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        Intent profileSteps = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrationIntroActivity.class.getName(), profileSteps.getComponent().getClassName());
        // The profile steps open as a new screen with the flag set, and this one finishes.
        assertTrue(profileSteps.getBooleanExtra("extra_google_flow", false));
        assertTrue(activity.isFinishing());
    }

    // Turns a picker as the user does, which tells its value listener.
    private static void pick(View page, int pickerId, int value) {
        NumberPicker picker = page.findViewById(pickerId);
        // Kept to pass to the listener as the previous value.
        int old = picker.getValue();
        picker.setValue(value);
        // NumberPicker.setValue doesn't notify its listener, so the listener is called by hand as
        // a user turn would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }
}
