package com.chat.canadadating.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class LoginActivityTest {

    /**
     * Each call builds a fresh screen, so a refused attempt leaves nothing behind for the next
     * one. Idling the main looper runs the work the click posted before the caller asserts.
     */
    private static LoginActivity signInAs(String email, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.loginEmailInput)).setText(email);
        ((EditText) activity.findViewById(R.id.loginPasswordInput)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void emailSignInOpensMainAndAWrongPasswordIsRefused() {
        // Creating the account also signs it in, so it is signed out to leave the login screen
        // with no current user.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("login@example.com", "right-pass");
        FirebaseAuth.getInstance().signOut();

        LoginActivity refused = signInAs("login@example.com", "wrong-pass");
        assertEquals("Sign in failed: The password is invalid or the user does not have a password.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(refused).getNextStartedActivity());

        LoginActivity activity = signInAs("login@example.com", "right-pass");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Both flags clear the task, so Back from the main screen cannot return to sign-in.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertEquals("login@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }
}
