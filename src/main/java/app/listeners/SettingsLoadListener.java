package app.listeners;

import com.chat.canadadating.Settings.SettingsActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * After the cache tiers, reads the user document from Firestore; SettingsLoadContinuation applies
 * it or asks the server again.
 */
public final class SettingsLoadListener implements OnCompleteListener {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsLoadListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        SettingsActivity activity = this.activity;
        if (activity.destroyed.get()) return;
        // The read is kept in pendingTasks. Nothing is read once the activity is destroyed.
        activity.pendingTasks.add(activity.userDocument.get().continueWith(new SettingsLoadContinuation(activity, 0)));
    }
}
