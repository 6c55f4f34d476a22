package app.listeners;

import android.content.Context;
import android.widget.Toast;

import com.chat.canadadating.Settings.SettingsActivity;

/**
 * Shows a settings message as a toast, replacing the one shown before.
 */
public final class UiTask implements Runnable {
    public final SettingsActivity activity;
    public final Context context;
    public final int message;
    public final int kind;

    public UiTask(SettingsActivity activity, Context context, int message, int kind) {
        this.activity = activity;
        this.context = context;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        // No toast is shown while the activity is destroyed or memory is low. kind is not read.
        if (activity.destroyed.get() || activity.lowMemory.get()) return;
        Toast previous = activity.toast;
        // The previous toast is cancelled so messages do not queue behind it.
        if (previous != null) previous.cancel();
        activity.toast = Toast.makeText(this.context, this.message, Toast.LENGTH_SHORT);
        activity.toast.show();
    }
}
