package app.listeners;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.chat.canadadating.R;
import com.chat.canadadating.Settings.SystemMetricsActivity;

/**
 * Kind 0 of ActionRunnable.run, moved here unchanged while Settings.SystemMetricsActivity is out of
 * the build; it goes back into the switch when that screen comes in.
 */
final class ActionRunnableSystemMetrics {
    static void run(Object target, boolean flag) {
        // The switch is on the constant 0, so case 0 always runs.
        switch (0) {
            case 0:
                SystemMetricsActivity systemMetricsActivity = (SystemMetricsActivity) target;
                // Nothing is shown once the activity is finishing, its binding is gone or
                // monitoring is off.
                if (!systemMetricsActivity.isFinishing() && systemMetricsActivity.binding != null && systemMetricsActivity.monitoring.get()) {
                    try {
                        View anchorView = ((CoordinatorLayout) systemMetricsActivity.binding.rootLayout);
                        // flag picks the blocked message over the unreachable one.
                        int messageRes = flag ? R.string.error_server_blocked : R.string.error_server_unreachable;
                        int[] attrs = s3.i_2.C;
                        s3.i_2 notice = s3.i_2.f(anchorView, anchorView.getResources().getText(messageRes));
                        notice.g(new ViewClickListener(0));
                        notice.h();
                        // Resetting both error timestamps before the refresh lets the next failure
                        // be timed from scratch.
                        systemMetricsActivity.errorStartTime.set(0L);
                        systemMetricsActivity.lastErrorTime.set(0L);
                        systemMetricsActivity.handler.post(systemMetricsActivity.refreshRunnable);
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
        }
    }
}
