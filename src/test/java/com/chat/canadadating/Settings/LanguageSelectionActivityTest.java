package com.chat.canadadating.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.LocaleManager;
import android.widget.RadioGroup;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric test for the language picker and the app locale it sets through LocaleManager.
 */
@RunWith(RobolectricTestRunner.class)
public final class LanguageSelectionActivityTest {

    private static LanguageSelectionActivity open() {
        LanguageSelectionActivity activity = Robolectric.buildActivity(LanguageSelectionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void theChosenLanguageIsAppliedAndCheckedAgain() {
        TestUser.signIn();
        LanguageSelectionActivity activity = open();
        RadioGroup group = activity.findViewById(R.id.languageRadioGroup);
        // With no app locale set, "System default" is checked.
        assertEquals(R.id.radioSystemDefault, group.getCheckedRadioButtonId());

        group.check(R.id.radioFrench);
        activity.findViewById(R.id.languageApplyButton).performClick();
        // Applying French sets the app locales to "fr" and closes the screen.
        assertEquals("fr", activity.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
        assertTrue(activity.isFinishing());

        // A new instance reads the stored locale back, so French is checked again.
        assertEquals(R.id.radioFrench, ((RadioGroup) open().findViewById(R.id.languageRadioGroup)).getCheckedRadioButtonId());
    }
}
