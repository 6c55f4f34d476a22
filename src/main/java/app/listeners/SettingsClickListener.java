/*
 * Handles clicks on the application settings screen, chosen by action code: 0 opens the activity
 * mapped to the clicked view's id, reusing one Intent per target class from the activity's cache;
 * 1 finishes the activity; any other code creates an app update manager, stores it on the activity
 * and requests update info, whose success goes to a TaskSuccessListener with code 1.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.admin.TaskSuccessListener;
import com.chat.canadadating.Settings.ApplicationSettingsActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.HashMap;

public final class SettingsClickListener implements View.OnClickListener {
    public final int action;
    public final ApplicationSettingsActivity activity;

    public SettingsClickListener(ApplicationSettingsActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Class<?> target;
        switch (action) {
            case 0: {
                ApplicationSettingsActivity activity = this.activity;
                // A click that arrives while the activity is finishing starts nothing.
                if (!activity.isFinishing()) {
                    target = (Class<?>) ViewActivityMap.activityByViewId.get(view.getId());
                    // Views without an entry in the map are ignored.
                    if (target != null) {
                        try {
                            HashMap<Class<?>, Intent> localCache = activity.cache;
                            Intent intent = localCache.get(target);
                            // The first click on a target builds its Intent and caches it; later
                            // clicks reuse the same Intent.
                            if (intent == null) {
                                intent = new Intent(activity, target);
                                localCache.put(target, intent);
                            }
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, 2131886897, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return;
            }
            case 1: {
                this.activity.finish();
                return;
            }
            default: {
                ApplicationSettingsActivity activity = this.activity;

                // Play Core's update manager; where the Play Store is not there, its task fails
                // (-9, ERROR_PLAY_STORE_NOT_FOUND) and the success listener is never called.
                AppUpdateManager updateManager = AppUpdateManagerFactory.create(activity);
                // Replaces any manager stored by an earlier click.
                activity.appUpdateManager = updateManager;
                Task task = updateManager.getAppUpdateInfo();
                task.addOnSuccessListener(
                        new TaskSuccessListener(activity, 1));
                return;
            }
        }
    }
}
