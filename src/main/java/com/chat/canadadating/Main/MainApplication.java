package com.chat.canadadating.Main;

import android.app.Application;

/**
 * The application. It keeps the time-update frequency that TimeSettingsActivity chose
 * ("frequent", "balanced" or "battery_saving") for the rest of the run.
 */
public final class MainApplication extends Application {
    /**
     * Volatile, so a value set on one thread is seen by the others.
     */
    public static volatile String timeSetting;

    @Override
    public final void onCreate() {
        super.onCreate();
        // Read once at start from "app_settings", with "balanced" when nothing was chosen. Later
        // choices arrive through setTimeSetting.
        setTimeSetting(getSharedPreferences("app_settings", MODE_PRIVATE).getString("time_update_frequency", "balanced"));
    }

    public static void setTimeSetting(String frequency) {
        timeSetting = frequency;
    }
}
