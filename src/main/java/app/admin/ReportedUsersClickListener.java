package app.admin;

import android.view.View;

import com.chat.canadadating.Reports.ReportedUsersActivity;

/**
 * Clicks of ReportedUsersActivity: mode 0 the toolbar's back arrow, mode 1 the reload button.
 */
public final class ReportedUsersClickListener implements View.OnClickListener {
    public final ReportedUsersActivity activity;
    public final int mode;

    public ReportedUsersClickListener(ReportedUsersActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                activity.finish();
                return;
            // Any mode other than 0 reloads.
            default:
                // The button is disabled before the reload so repeated taps start no more loads;
                // nothing here enables it again.
                v.setEnabled(false);
                activity.loadReports(true);
        }
    }
}
