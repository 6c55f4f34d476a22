package com.chat.canadadating.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class PasswordActivityTest {

    /**
     * Puts the account back to TestUser.PASSWORD after every test so later sign-ins still work. If
     * the old password is refused, the change test has left "newSecret1" in place, so sign in with
     * that and set the password back.
     */
    @After
    public void restorePassword() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        if (!auth.signInWithEmailAndPassword(TestUser.EMAIL, TestUser.PASSWORD).isSuccessful()) {
            auth.signInWithEmailAndPassword(TestUser.EMAIL, "newSecret1").getResult();
            auth.getCurrentUser().updatePassword(TestUser.PASSWORD);
        }
    }

    private PasswordActivity open() {
        TestUser.signIn();
        // The screen gets the signed-in user's email and current password as these two extras.
        Intent intent = new Intent().putExtra("user_email", TestUser.EMAIL).putExtra("user_epass", TestUser.PASSWORD);
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    private static void type(PasswordActivity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private static void submit(PasswordActivity activity) throws Exception {
        // Clicks save, then waits for the change to finish. The loop runs at most 250 rounds of 20
        // ms, about 5 s of real time. It stops early once the progress dialog is gone or if none
        // was shown.
        activity.findViewById(R.id.passwordSaveButton).performClick();
        // The change runs on the activity's executor; its listeners come back on the main thread.
        for (int i = 0; i < 250 && activity.progressDialog != null && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void saveIsEnabledOnlyForAMatchingPasswordOfSixOrMore() {
        PasswordActivity activity = open();
        Button save = activity.findViewById(R.id.passwordSaveButton);
        // The EditText sits two parents below its TextInputLayout, and the field errors are read
        // from that layout.
        TextInputLayout newLayout = (TextInputLayout) activity.findViewById(R.id.newPasswordInput).getParent().getParent();
        TextInputLayout confirmLayout = (TextInputLayout) activity.findViewById(R.id.confirmPasswordInput).getParent().getParent();
        // With every field empty, save starts disabled.
        assertFalse(save.isEnabled());

        // "abc" is under six characters, so the length error shows even though both fields match.
        type(activity, R.id.newPasswordInput, "abc");
        type(activity, R.id.confirmPasswordInput, "abc");
        assertEquals(activity.getString(R.string.password_too_short), newLayout.getError().toString());
        assertFalse(save.isEnabled());

        type(activity, R.id.newPasswordInput, "abcdef");
        type(activity, R.id.confirmPasswordInput, "abcdeg");
        // Six characters clear the length error. The mismatch is reported on the confirm field,
        // not the new one.
        assertNull(newLayout.getError());
        assertEquals(activity.getString(R.string.password_mismatch), confirmLayout.getError().toString());
        assertFalse(save.isEnabled());

        type(activity, R.id.confirmPasswordInput, "abcdef");
        assertNull(confirmLayout.getError());
        assertTrue(save.isEnabled());
    }

    @Test
    public void changesThePasswordAfterConfirmingTheCurrentOne() throws Exception {
        PasswordActivity activity = open();
        type(activity, R.id.currentPasswordInput, TestUser.PASSWORD);
        type(activity, R.id.newPasswordInput, "newSecret1");
        type(activity, R.id.confirmPasswordInput, "newSecret1");
        submit(activity);

        assertEquals(activity.getString(R.string.password_updated), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Signs out first, so the new password is proven by a fresh sign-in.
        FirebaseAuth.getInstance().signOut();
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(TestUser.EMAIL, "newSecret1").isSuccessful());
    }

    @Test
    public void aWrongCurrentPasswordIsRefused() throws Exception {
        PasswordActivity activity = open();
        // The expected text comes from a reauthenticate call with the same wrong password, so the
        // test does not depend on the error's wording.
        String refusal = activity.currentUser.reauthenticate(EmailAuthProvider.getCredential(TestUser.EMAIL, "wrong-one"))
                .getException().getMessage();
        type(activity, R.id.currentPasswordInput, "wrong-one");
        type(activity, R.id.newPasswordInput, "newSecret1");
        type(activity, R.id.confirmPasswordInput, "newSecret1");
        submit(activity);

        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        // After a refusal the screen stays open and the stored password is unchanged.
        assertFalse(activity.isFinishing());
        FirebaseAuth.getInstance().signOut();
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword(TestUser.EMAIL, TestUser.PASSWORD).isSuccessful());
    }
}
