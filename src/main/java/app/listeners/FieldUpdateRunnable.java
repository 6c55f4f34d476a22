package app.listeners;

import app.admin.ActionRunnable2;

import com.chat.canadadating.Settings.AccountSettings;

import java.util.HashMap;

/**
 * Kind 0 sends two changed account fields to users/{uid} together, from the settings executor
 * through the main thread.
 */
public final class FieldUpdateRunnable implements Runnable {
    public final int kind;
    public final AccountSettings settings;
    public final String firstKey, firstValue, secondKey, secondValue;

    public FieldUpdateRunnable(AccountSettings settings, String firstKey, String firstValue, String secondKey, String secondValue, int kind) {
        this.kind = kind;
        this.settings = settings;
        this.firstKey = firstKey;
        this.firstValue = firstValue;
        this.secondKey = secondKey;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        // Reuses a pooled map when one is free, otherwise a new one sized for two entries.
        HashMap update = this.settings.hashMapPool.acquire();
        if (update == null) {
            update = new HashMap(2);
        }
        // Both fields go into one map, so one update writes them together; equal keys leave only
        // secondValue.
        update.put(this.firstKey, this.firstValue);
        update.put(this.secondKey, this.secondValue);
        // The map is built here on the executor and handed to the main thread for the write.
        this.settings.mainHandler.post(new ActionRunnable2(6, this.settings, update));
    }
}
