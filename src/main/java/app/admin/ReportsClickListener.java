package app.admin;

import android.view.View;

import app.listeners.AlertDialogBuilder;
import appui.AlertParams;
import com.chat.canadadating.Reports.ReportedCommentsActivity;

/**
 * Type 0 closes the screen; every other type asks to delete all reports.
 */
public final class ReportsClickListener implements View.OnClickListener {
    public final int type;
    public final ReportedCommentsActivity activity;

    public ReportsClickListener(ReportedCommentsActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ReportedCommentsActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    activity.finish();
                    return;
                }
            default:
                {
                    // The dialog is only offered while the screen is active and no delete is
                    // running, which keeps a second bulk delete from starting.
                    if (activity.isActive() && !activity.deleting.get()) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                        AlertParams params = (AlertParams) builder.params;
                        params.title = "Delete All Reports";
                        params.message = "Delete ALL reported comments? This cannot be undone.";
                        params.iconId = android.R.drawable.ic_dialog_alert;
                        builder.setPositiveButton("DELETE ALL", new ActivityActionListener(activity, 0));
                        builder.setNegativeButton("Cancel", null);
                        builder.show();
                    }
                    return;
                }
        }
    }
}
