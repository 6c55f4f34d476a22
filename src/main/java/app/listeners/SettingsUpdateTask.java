/*
 * Runnable steps for the application settings screen, chosen by action code: 0 and 1 mark
 * permission as granted, and 0 also shows the administration item while the screen is live and
 * bound; 2 reads the saved update frequency, defaulting to "balanced", loads the frequency
 * resources and posts action 3 to the UI thread; 3 or any other code refreshes the frequency view
 * when a binding exists.
 */
package app.listeners;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.bindings.ApplicationSettingsBinding;

import com.chat.canadadating.Settings.ApplicationSettingsActivity;

public final class SettingsUpdateTask implements Runnable {
    public final int action;
    public final ApplicationSettingsActivity activity;

    public SettingsUpdateTask(ApplicationSettingsActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }
    @Override
    public final void run() {
        ApplicationSettingsActivity activity = this.activity;
        switch (action) {
            case 0: {
                if (!activity.isFinishing()) {
                    activity.permissionGranted = true;
                    if (!activity.isFinishing()) {
                        // The binding can be null here, so the view is touched only when it is
                        // set.
                        ApplicationSettingsBinding binding = activity.binding;
                        if (binding != null) {
                            ((TextView) binding.administrationItem).setVisibility(View.VISIBLE);
                        }
                    }
                }
                return;
            }
            case 1:
                activity.permissionGranted = true;
                return;
            case 2: {
                activity.savedFrequency = activity.getSharedPreferences("app_settings", Context.MODE_PRIVATE).getString("time_update_frequency", "balanced");
                // Loads the frequency labels and values first, so action 3, posted next, can
                // rely on them.
                CacheConfig.loadResources(activity);
                // Posted with runOnUiThread because action 3 updates views.
                activity.runOnUiThread(new SettingsUpdateTask(activity, 3));
            }
            return;
            default:
                if (activity.binding != null) {
                    activity.updateFrequencyView();
                }
                return;
        }
    }
}
