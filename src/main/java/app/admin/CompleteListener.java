/*
 * Handles the completion of Google Play services tasks for several screens. The branch is chosen
 * by type, and owner and extra are cast to what that branch expects. Type 1 finishes a location
 * save: it caches the new location and refresh timestamps, then moves on to the main screen. Type
 * 6 starts a bulk delete once the preceding task succeeds. Type 7 runs as each delete finishes and
 * either continues the shared queue or reports completion. Every other type posts a visit
 * notification for a profile. Any state changed here lives on the owning activity.
 */
package app.admin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.chat.canadadating.Delete.BulkDeleteActivity;
import com.chat.canadadating.Main.MainActivity;
import com.chat.canadadating.Profile.ProfileActivity;
import com.chat.canadadating.Settings.SettingsActivity;
import com.chat.canadadating.Start.LocationActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.ConnectivityHelper;
import app.tasks.IndexedRunnable;

public final class CompleteListener implements OnCompleteListener {
    /**
     * Picks the branch in onComplete and so fixes which activity class owner must be and what
     * extra must hold; a mismatch makes the casts there throw ClassCastException.
     */
    public final int type;
    public final Object owner;
    /**
     * Holds a Map of values for type 1 and the default branch, a List of String ids for type 6,
     * and a LinkedList queue for type 7.
     */
    public final Object extra;

    public CompleteListener(int type, Object owner, Object extra) {
        this.type = type;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onComplete(Task task) {
        switch (type) {
            case 1:
                {
                    LocationActivity activity = (LocationActivity) this.owner;
                    Map values = (Map) extra;
                    if (task.isSuccessful()) {
                        activity.showMessage(activity.getString(2131886541));
                        // One timestamp string is written as both RefreshUsers and RefreshSwipe,
                        // to the default preferences and to app_settings alike. The resolved city,
                        // region and country then go to SettingsCache, all before MainActivity is
                        // started and this activity finishes.
                        String now = String.valueOf(System.currentTimeMillis());
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("RefreshUsers", now).putString("RefreshSwipe", now).apply();
                        activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putString("RefreshUsers", now)
                                .putString("RefreshSwipe", now).apply();
                        activity.getSharedPreferences("SettingsCache", Context.MODE_PRIVATE).edit().putString("user_city", activity.locationDetails.city)
                                .putString("user_state", activity.locationDetails.region).putString("user_country", activity.locationDetails.country)
                                .putString("show_location", activity.locationDetails.country).putLong("last_updated", System.currentTimeMillis())
                                .apply();
                        // Static flag shared with SettingsActivity, raised together with the
                        // SettingsCache write.
                        SettingsActivity.prefsDirty = true;
                        ConnectivityHelper connectivityHelper = ConnectivityHelper.getInstance(activity.getApplicationContext());
                        // The values map is passed on only when a ConnectivityHelper instance
                        // exists; without one the location is still cached locally and navigation
                        // still proceeds.
                        if (connectivityHelper != null) {
                            connectivityHelper.update(activity.currentUser.getUid(), new MultiSuccessListener(activity, connectivityHelper, (HashMap) values, 3, false));
                        }
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    } else {
                        // On failure the activity stays open and its pending location details are
                        // reset, so nothing from this attempt is kept.
                        activity.locationDetails.reset();
                        activity.showMessage("Error updating location");
                    }
                    return;
                }
            case 6:
                {
                    BulkDeleteActivity activity = (BulkDeleteActivity) this.owner;
                    // A successful task is ignored if the user cancelled in the meantime; that
                    // case also reaches handleAuthError, with a null exception because the task
                    // itself succeeded.
                    if (task.isSuccessful() && !activity.cancelled) {
                        activity.isDeleting = true;
                        activity.setDeletionInProgress(true);
                        List ids = (List) extra;
                        // Every id is marked pending and shown as a gray Queued... row before any
                        // deletion begins.
                        for (String id : (List<String>) ids) {
                            activity.pendingStatus.put(id, Boolean.TRUE);
                            activity.updateStatus(Color.GRAY, id, "Queued...");
                        }
                        // processQueue receives a fresh LinkedList copy, so the list held in extra
                        // is not consumed.
                        activity.processQueue(new LinkedList<>(ids));
                    } else {
                        activity.handleAuthError(task.getException());
                    }
                    return;
                }
            case 7:
                {
                    BulkDeleteActivity activity = (BulkDeleteActivity) this.owner;
                    AtomicInteger activeTasks = activity.activeCount;
                    // The counter drops for every finished delete, before the queue is checked,
                    // whether or not more work remains.
                    activeTasks.decrementAndGet();
                    Collection queue = (Queue) extra;
                    boolean empty = queue.isEmpty();
                    Handler handler = activity.mainHandler;
                    Runnable runnable;
                    if (!empty) {
                        // While ids remain, work continues on the main thread through the handler,
                        // using the same shared queue.
                        runnable = new IndexedRunnable(19, activity, (LinkedList) queue);
                    } else {
                        // only the last finishing task reports completion
                        if (activeTasks.get() != 0) {
                            return;
                        }
                        runnable = new ActionRunnable(activity, 29);
                    }
                    handler.post(runnable);
                    return;
                }
            default:
                {
                    ProfileActivity activity = (ProfileActivity) this.owner;
                    if (task.isSuccessful()) {
                        // Adds extra as a new document under notify/visit/notify; no listener is
                        // attached to this add.
                        activity.db.collection("notify").document("visit").collection("notify").add((Map) extra);
                    } else {
                        // A failed preceding task goes to the profile screen's error handler, and
                        // nothing is written.
                        activity.handleError(task.getException());
                    }
                    return;
                }
        }
    }
}
