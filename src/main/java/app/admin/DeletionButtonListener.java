package app.admin;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.chat.canadadating.Reports.ReportedUserDelete;

/**
 * Buttons of ReportedUserDelete: mode 0 closes the screen, mode 1 starts deleting the user unless a
 * deletion is already running.
 */
public final class DeletionButtonListener implements View.OnClickListener {
    public final int mode;
    public final ReportedUserDelete activity;

    public DeletionButtonListener(ReportedUserDelete activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Any mode other than 0 takes the deletion path, not only mode 1.
        switch (mode) {
            case 0:
                activity.finish();
                return;
            default:
                // busy is set before startDeletion runs, so further taps during a deletion do
                // nothing.
                if (activity.busy) {
                    return;
                }
                activity.busy = true;
                ((CardView) activity.binding.loadingCard).setVisibility(View.VISIBLE);
                activity.startDeletion();
        }
    }
}
