package com.chat.canadadating.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.TextView;

import com.chat.canadadating.Main.MainApplication;
import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class TimeSettingsActivityTest {

    @Test
    public void theChosenFrequencyIsSavedAndShownAgain() {
        TestUser.signIn();
        TimeSettingsActivity activity = Robolectric.buildActivity(TimeSettingsActivity.class).setup().get();
        // With nothing saved, the Balanced card is selected.
        assertSame(activity.findViewById(R.id.timeBalancedCard), activity.selectedCard);

        // Taps within 300 ms of uptime 0 count as repeats; the test clock starts near 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.timeBatterySavingCard).performClick();
        ShadowLooper.idleMainLooper();
        // The choice is stored in the "app_settings" preferences under "time_update_frequency" and
        // mirrored in the static MainApplication.timeSetting.
        assertEquals("battery_saving", activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .getString("time_update_frequency", null));
        assertEquals("battery_saving", MainApplication.timeSetting);

        // A fresh screen must read the saved choice back.
        TimeSettingsActivity again = Robolectric.buildActivity(TimeSettingsActivity.class).setup().get();
        assertSame(again.findViewById(R.id.timeBatterySavingCard), again.selectedCard);
        // Colors are ARGB: the selected title is opaque black, and the others are opaque grey
        // 0xFF888888.
        assertEquals(0xFF000000, ((TextView) again.findViewById(R.id.timeBatteryTitle)).getCurrentTextColor());
        assertEquals(0xFF888888, ((TextView) again.findViewById(R.id.timeBalancedTitle)).getCurrentTextColor());
    }
}
