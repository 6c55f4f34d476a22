package com.chat.canadadating.Settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.widget.TextView;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public final class SystemMetricsActivityTest {

    private static String text(SystemMetricsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsItsFiguresAndClearsTheCache() throws Exception {
        TestUser.signIn();
        SystemMetricsActivity activity = Robolectric.buildActivity(SystemMetricsActivity.class).setup().get();
        // The file sits in a subfolder, so clearing has to reach into subdirectories.
        File cached = new File(activity.getCacheDir(), "images/photo.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        ShadowLooper.idleMainLooper();
        assertTrue(text(activity, R.id.metricsPidText).equals("PID: " + Process.myPid()));
        // The worker takes a reading; the next refresh, a second later, shows it.
        for (int i = 0; i < 50 && text(activity, R.id.metricsMemoryLabel).equals(activity.getString(R.string.metrics_loading)); i++) {
            Thread.sleep(100);
            // Each round moves the looper a second, and the wait is bounded at about 5 s of real
            // time.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertNotEquals(activity.getString(R.string.metrics_loading), text(activity, R.id.metricsMemoryLabel));
        // Any size whose unit ends in "B" passes.
        assertTrue(text(activity, R.id.metricsMemoryLabel).endsWith("B"));

        activity.findViewById(R.id.metricsClearButton).performClick();
        // The button is disabled while clearing runs and enabled again when it ends, so the wait
        // stops there.
        for (int i = 0; i < 50 && !activity.findViewById(R.id.metricsClearButton).isEnabled(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(cached.exists());
        assertTrue(activity.findViewById(R.id.metricsClearButton).isEnabled());
    }
}
