package com.chat.canadadating.Start;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.chat.canadadating.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public final class ResetActivityTest {

    @Test
    public void resetEmailIsSentForAKnownAddressAndAnEmptyOneIsRefused() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reset@example.com", "secret123");
        ResetActivity activity = Robolectric.buildActivity(ResetActivity.class).setup().get();
        EditText email = activity.findViewById(R.id.resetEmailInput);

        // The field starts empty, so this click must be refused with a prompt.
        activity.findViewById(R.id.resetButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Enter your email address", ShadowToast.getTextOfLatestToast());

        email.setText("  reset@example.com ");
        activity.findViewById(R.id.resetButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Password reset email sent", ShadowToast.getTextOfLatestToast());
        assertEquals("", email.getText().toString());

        email.setText("nobody@example.com");
        activity.findViewById(R.id.resetButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("There is no user record corresponding to this identifier. The user may have been deleted.", ShadowToast.getTextOfLatestToast());
    }
}
