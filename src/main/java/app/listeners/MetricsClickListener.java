package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.chat.canadadating.Settings.SystemMetricsActivity;

/**
 * SystemMetricsActivity's clicks: kind 0 clears the app's cache folder on the worker thread, kind 1
 * is the toolbar's back arrow.
 */
public final class MetricsClickListener implements View.OnClickListener {
    public final SystemMetricsActivity activity;
    public final int kind;

    public MetricsClickListener(SystemMetricsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final SystemMetricsActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                // Disabled and dimmed while clearing, so a second clear cannot start alongside it.
                view.setEnabled(false);
                view.setAlpha(0.5f);
                activity.sampleExecutor.execute(() -> {
                    final boolean cleared = activity.deleteRecursively(activity.cacheDir);
                    activity.mainHandler.post(() -> {
                        // Once the activity is destroyed nothing is touched, and the button stays
                        // disabled.
                        if (activity.destroyed) return;
                        if (!cleared) Toast.makeText(activity, activity.errorText, Toast.LENGTH_SHORT).show();
                        // Samples are reset whether or not the delete succeeded; the toast shows
                        // only on failure.
                        activity.resetSamples();
                        view.setEnabled(true);
                        view.setAlpha(1.0f);
                    });
                });
                return;
            default:
                activity.finish();
        }
    }
}
