/*
 * Runnable that, depending on its mode, either pushes a settings snapshot onto the settings
 * screen's views or copies the snapshot's values into the "SettingsCache" shared preferences along
 * with a timestamp. Modes 0 to 3 all call applyToViews. Any other mode writes to disk;
 * SettingsLoadContinuation builds it with mode 4 and submits it to the AppExecutors thread pool.
 * The disk path stops when the snapshot is null, when the activity is marked destroyed, or when
 * its context reference yields null.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.canadadating.Settings.SettingsActivity;

import java.util.Map;

public final class SettingsCacheWriter implements Runnable {
    /**
     * Picks the action in run: 0 to 3 apply the snapshot to views, and every other value writes it
     * to shared preferences.
     */
    public final int mode;
    public final SettingsActivity activity;
    public final SettingsSnapshot prefs;

    public SettingsCacheWriter(SettingsActivity activity, SettingsSnapshot prefs, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void run() {
        SettingsSnapshot prefs = this.prefs;
        SettingsActivity activity = this.activity;

        switch (mode) {
            case 0: {
                activity.applyToViews(prefs);
                return;
            }
            case 1: {
                activity.applyToViews(prefs);
                return;
            }
            case 2: {
                activity.applyToViews(prefs);
                return;
            }
            case 3: {
                activity.applyToViews(prefs);
                return;
            }
            default: {
                // A null snapshot makes the default branch do nothing.
                if (prefs != null) {
                    // Checked at run time because the task may run on a pool thread after the
                    // activity has been torn down.
                    if (activity.destroyed.get()) {
                        return;
                    }
                    // Nothing is written if contextRef yields null.
                    Context context = activity.contextRef.get();
                    if (context == null) return;
                    try {
                        SharedPreferences cachePrefs = context.getSharedPreferences("SettingsCache", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = cachePrefs.edit();

                        // Only Boolean and String values are copied; values of other types, and
                        // null values, are skipped because instanceof is false for them.
                        for (Map.Entry<String, Object> entry : prefs.values.entrySet()) {
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            if (value instanceof Boolean) {
                                editor.putBoolean(key, (Boolean) value);
                            } else if (value instanceof String) {
                                editor.putString(key, (String) value);
                            }
                        }
                        // Written after the loop, so "last_updated" is stamped even when no entry
                        // was storable, and it overrides any snapshot entry with that key.
                        editor.putLong("last_updated", System.currentTimeMillis());
                        // apply updates the in-memory preferences at once and writes to disk
                        // asynchronously; any exception raised before it is swallowed, and the
                        // edit is then not applied.
                        editor.apply();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
