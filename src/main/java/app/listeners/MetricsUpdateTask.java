package app.listeners;

import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;
import android.widget.TextView;

import com.chat.canadadating.Settings.SystemMetricsActivity;

/**
 * SystemMetricsActivity's tasks: kind 1 fills the screen when it opens (process and thread ids,
 * uptime, a loading text); kind 0 takes one reading on the worker thread (the app's memory, its
 * CPU use since the last reading, the heap in use) and leaves it for the refresh.
 */
public final class MetricsUpdateTask implements Runnable {
    public final SystemMetricsActivity activity;
    public final int kind;

    public MetricsUpdateTask(SystemMetricsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public static String uptimeText() {
        long seconds = (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) / 1000;
        // For example, 3725 seconds gives "Uptime: 1:02:05"; hours do not wrap at 24.
        return String.format("Uptime: %d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    @Override
    public final void run() {
        SystemMetricsActivity activity = this.activity;
        switch (this.kind) {
            case 1:
                // Nothing is set until the views are bound.
                if (activity.views == null) return;
                ((TextView) activity.views.pidText).setText("PID: " + Process.myPid());
                ((TextView) activity.views.tidText).setText("TID: " + Process.myTid());
                ((TextView) activity.views.uptimeText).setText(uptimeText());
                ((TextView) activity.views.memoryLabel).setText(activity.loadingText);
                return;
            default: {
                if (activity.destroyed) return;
                // Alternates between slots 0 and 1, so this reading does not overwrite the one the
                // previous reading handed to pendingTask.
                activity.sampleIndex ^= 1;
                MetricsBundle reading = activity.sampleSlots[activity.sampleIndex];
                Debug.getMemoryInfo(activity.debugMemInfo);
                // getTotalPss is in kB; 51200 gives 51,200,000.
                reading.memoryBytes = activity.debugMemInfo.getTotalPss() * 1000L;
                long now = SystemClock.elapsedRealtime();
                long procTime = readProcessTime(activity);
                // Needs an earlier reading and a clock that moved forward, otherwise primaryValue
                // keeps this slot's earlier value. 50 ticks over 1000 ms give 50 * 10 * 100 / 1000
                // = 50 percent.
                if (activity.lastSampleTime > 0 && now > activity.lastSampleTime) {
                    // Clock ticks are hundredths of a second.
                    reading.sample.primaryValue = Math.min(100f, (procTime - activity.lastProcTime) * 10f * 100f / (now - activity.lastSampleTime));
                }
                // Stored even when no CPU value was computed, so the next reading measures from
                // here.
                activity.lastProcTime = procTime;
                activity.lastSampleTime = now;
                Runtime runtime = Runtime.getRuntime();
                // For example, 64 MB in use of a 256 MB max gives 25.
                reading.sample.secondaryValue = (runtime.totalMemory() - runtime.freeMemory()) * 100f / runtime.maxMemory();
                // The refresh takes this reading from pendingTask.
                activity.pendingTask.set(reading);
            }
        }
    }

    /**
     * utime + stime of /proc/<pid>/stat (fields 14 and 15), or 0 where the file cannot be read.
     */
    public static long readProcessTime(SystemMetricsActivity activity) {
        try {
            // The same open file is read again from its start each time.
            activity.procStatFile.seek(0);
            int length = activity.procStatFile.read(activity.readBuffer);
            // Fields are counted from 1 at each space; a field counts only when a space follows
            // it.
            int field = 1;
            int start = 0;
            long total = 0;
            for (int i = 0; i < length; i++) {
                if (activity.readBuffer[i] == ' ') {
                    if (field == 14 || field == 15) total += SystemMetricsActivity.parseDigits(activity.readBuffer, start, i);
                    field++;
                    start = i + 1;
                }
            }
            return total;
        } catch (Exception e) {
            // A failed read gives 0 ticks.
            return 0;
        }
    }
}
