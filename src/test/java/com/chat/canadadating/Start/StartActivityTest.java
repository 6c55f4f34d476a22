package com.chat.canadadating.Start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.TextView;

import com.chat.canadadating.R;
import com.chat.canadadating.Register.RegistrationIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class StartActivityTest {

    @Test
    public void launcherShowsTheSignInChoices() {
        // setup() takes the screen through create, start, resume and visible before the views are
        // read.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertEquals("Canada Dating", ((TextView) activity.findViewById(R.id.startTitle)).getText().toString());
        assertEquals("Sign in with email", ((Button) activity.findViewById(R.id.emailSignInButton)).getText().toString());
        assertEquals("Create account", ((Button) activity.findViewById(R.id.createAccountButton)).getText().toString());
        assertEquals("Continue with Google", ((Button) activity.findViewById(R.id.googleSignInButton)).getText().toString());
    }

    @Test
    public void emailAndNewAccountButtonsOpenTheirScreens() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        // getNextStartedActivity removes the intent it returns, so the second check reads the
        // intent of the second click, not the first.
        activity.findViewById(R.id.emailSignInButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.createAccountButton).performClick();
        assertEquals(RegistrationIntroActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
