package app.listeners;

import android.widget.TextView;

import com.chat.canadadating.Settings.SystemMetricsActivity;

/**
 * SystemMetricsActivity's refresh, once a second on the main thread while the screen samples:
 * it shows the last reading the worker left and asks the worker for the next one.
 */
public final class ThreadTaskRunner implements Runnable {
    public final SystemMetricsActivity target;
    public final int kind;

    public ThreadTaskRunner(SystemMetricsActivity target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SystemMetricsActivity activity = this.target;
        if (activity.destroyed || activity.views == null) return;
        // getAndSet(null) takes each reading once. A tick with no new reading leaves the labels as
        // they were.
        MetricsBundle reading = (MetricsBundle) activity.pendingTask.getAndSet(null);
        if (reading != null) {
            activity.updateMemoryLabel(reading.memoryBytes);
            // Dividing by 1000000 gives megabytes. For example, 250000000 bytes become 250.
            activity.updateProgress(reading.sample, reading.memoryBytes / 1000000f);
            ((TextView) activity.views.uptimeText).setText(MetricsUpdateTask.uptimeText());
        }
        // Once sampling stops, a pending reading is still shown, but nothing is rescheduled.
        if (!activity.isSampling.get()) return;
        activity.sampleExecutor.execute(activity.initRunnable);
        activity.mainHandler.postDelayed(this, 1000);
    }
}
