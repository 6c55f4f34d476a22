package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.chat.canadadating.Settings.SettingsActivity;

/**
 * Runnable of several owners, chosen by kind; kind 4 writes one SettingsActivity setting into the
 * "SettingsCache" preferences (a Boolean as a boolean, anything else as its text).
 */
public final class PreferenceWriteTask implements Runnable {
    public final Object owner;
    public final Object value;
    public final String key;
    public final int kind;

    public PreferenceWriteTask(Object owner, Object value, String key, int kind) {
        this.owner = owner;
        this.value = value;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                SettingsActivity activity = (SettingsActivity) this.owner;
                Context context = (Context) activity.contextRef.get();
                if (context == null) return;
                SharedPreferences.Editor editor = context.getSharedPreferences("SettingsCache", 0).edit();
                if (this.value instanceof Boolean) {
                    editor.putBoolean(this.key, (Boolean) this.value);
                } else {
                    editor.putString(this.key, String.valueOf(this.value));
                }
                editor.apply();
            }
        }
    }
}
