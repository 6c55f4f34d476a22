package com.chat.canadadating.Start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.R;
import com.chat.canadadating.Register.RegistrationIntroActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public final class GoogleSignInTest {

    // Taps the Google button and hands the account chooser's answer back to the launcher.
    private static StartActivity chooseGoogleAccount() {
        // The chooser's own intent is fed back as the result data.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.googleSignInButton).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, chooser);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void googleSignInReadsTheProfileAndOpensTheNextScreen() {
        // No account has been added yet, so the first try fails with a toast and opens nothing.
        StartActivity refused = chooseGoogleAccount();
        assertEquals("Google sign-in failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(refused).getNextStartedActivity());

        // Registers the account the chooser will return from now on.
        GoogleSignIn.addAccount("dee@gmail.com", "Dee");
        StartActivity newcomer = chooseGoogleAccount();
        assertEquals("dee@gmail.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("Dee", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        Intent profileSteps = shadowOf(newcomer).getNextStartedActivity();
        assertEquals(RegistrationIntroActivity.class.getName(), profileSteps.getComponent().getClassName());
        // A user with no document in "users" is sent to registration, flagged as coming from
        // Google.
        assertTrue(profileSteps.getBooleanExtra("extra_google_flow", false));

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // An empty document is enough: the next sign-in counts as a member because the document
        // exists, not because of what it holds.
        FirebaseFirestore.getInstance().collection("users").document(uid).set(new HashMap<>());
        FirebaseAuth.getInstance().signOut();
        StartActivity member = chooseGoogleAccount();
        // Signing in again with the same account gives the same uid.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(MainActivity.class.getName(), shadowOf(member).getNextStartedActivity().getComponent().getClassName());
        assertTrue(member.isFinishing());
    }
}
