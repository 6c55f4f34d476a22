/*
 * Continuation chain that loads the user's settings document and spreads it to the activity's
 * stores and views. Mode 0 handles the first read. If that read succeeded and the document exists
 * and holds "show_profile" or "status_enabled", the values are stored, pushed to the native cache,
 * written through cacheStore, queued for the disk cache, applied to views, and the screen is
 * marked loaded. Otherwise it starts a server read chained to mode 1. Mode 1 applies whatever
 * document comes back or shows a load-failure notice, and calls markLoaded either way.
 */
package app.listeners;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.SettingsActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Source;

import java.util.concurrent.ThreadPoolExecutor;

public final class SettingsLoadContinuation implements Continuation {
    public final int mode;
    public final SettingsActivity activity;

    public SettingsLoadContinuation(SettingsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object then(Task task) {

        final SettingsActivity activity = this.activity;
        switch (mode) {
            case 0: {

                // getResult is only called after a success; on failure the snapshot stays null.
                DocumentSnapshot snapshot = task.isSuccessful() ? (DocumentSnapshot) task.getResult() : null;

                // A document holding neither key, for example one with other fields only, counts
                // as unusable and falls through to the server read.
                if (task.isSuccessful() && snapshot != null && snapshot.exists()
                        && (snapshot.contains("show_profile")
                        || snapshot.contains("status_enabled"))) {
                    // A destroyed activity skips all the work but still gets a finished task, so
                    // no server read is started.
                    if (!activity.destroyed.get()) {
                        SettingsSnapshot values = new SettingsSnapshot(snapshot);
                        activity.storeValues(values);
                        activity.pushToNativeCache(values);
                        if (activity.cacheStore != null) {
                            try {
                                // Failures from cacheStore are ignored so the views still get
                                // updated.
                                activity.cacheStore.writeSettings(activity.userId, values);
                            } catch (Exception ignored) {
                            }
                        }
                        // Mode 4 takes SettingsCacheWriter's default branch, writing the values to
                        // shared preferences on a pool thread.
                        SettingsCacheWriter diskWriter = new SettingsCacheWriter(activity, values, 4);
                        ((ThreadPoolExecutor) AppExecutors.getInstance().payload).execute(diskWriter);
                        activity.applyToViews(values);
                        activity.markLoaded();
                    }
                    return Tasks.forResult(null);
                }

                // No usable settings in the first read: fetch them from the server.
                return activity.userDocument.get(Source.SERVER)
                        .continueWith(
                                new SettingsLoadContinuation(activity, 1));
            }

            default: {

                // Checked first, so a server reply that arrives after teardown updates nothing and
                // does not call markLoaded.
                if (activity.destroyed.get()) {
                    return null;
                }

                DocumentSnapshot snapshot = task.isSuccessful() ? (DocumentSnapshot) task.getResult() : null;

                // Unlike mode 0, any successful snapshot is accepted here, even one that lacks the
                // settings keys.
                if (task.isSuccessful() && snapshot != null) {
                    SettingsSnapshot values = new SettingsSnapshot(snapshot);
                    activity.storeValues(values);
                    activity.pushToNativeCache(values);
                    if (activity.cacheStore != null) {
                        try {
                            activity.cacheStore.writeSettings(activity.userId, values);
                        } catch (Exception ignored) {
                        }
                    }
                    SettingsCacheWriter diskWriter = new SettingsCacheWriter(activity, values, 4);
                    ((ThreadPoolExecutor) AppExecutors.getInstance().payload).execute(diskWriter);
                    activity.applyToViews(values);
                } else {
                    activity.dispatchAction(R.string.notify_settings_load_failed);
                }

                // Runs whether the server read succeeded or failed.
                activity.markLoaded();
                return null;
            }
        }
    }
}
