package app.listeners;

import com.chat.canadadating.Settings.SettingsActivity;

import java.util.ArrayList;

/**
 * SettingsActivity's runnables, chosen by kind: 0 refreshes from the cache tiers and then from
 * Firestore, 1 is the event thread's loop that hands queued changes to applyEvents, 4 flushes the
 * pending changes, 6 is the first load from the cache tiers.
 */
public final class ReportRepository implements Runnable {
    public final SettingsActivity activity;
    public final int kind;

    public ReportRepository(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                SettingsActivity.prefetchAndLoad(activity);
                return;
            case 1:
                // The loop checks for an interrupt or a destroyed activity once per pass, about
                // every 50 ms.
                while (!Thread.currentThread().isInterrupted() && !activity.destroyed.get()) {
                    ArrayList<StatusChangedEvent> batch = new ArrayList<>();
                    Object event;
                    while ((event = activity.eventQueue.poll()) != null) {
                        batch.add((StatusChangedEvent) event);
                    }
                    // applyEvents is called on every pass, even with an empty batch.
                    activity.applyEvents(batch);
                    try {
                        // Events that arrive during this pause are handed over together. An
                        // interrupt while sleeping ends the loop.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                return;
            case 4:
                activity.flushCache();
                return;
            default:
                // The first load is skipped once the activity is destroyed.
                if (!activity.destroyed.get()) activity.loadSettings();
        }
    }
}
