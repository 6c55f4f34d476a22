/*
 * Handles clicks on the reported-comments screen: type 0 closes the screen, and any other type
 * asks for confirmation before deleting all reports.
 */
package app.admin;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.chat.canadadating.Reports.ReportedCommentsActivity;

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
                    // The dialog appears only while the screen is active and no refresh is
                    // running; otherwise the click does nothing. Confirming hands off to
                    // ActivityActionListener type 0, and Cancel simply dismisses the dialog.
                    if (activity.isActive() && !activity.refreshing.get()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Delete All Reports");
                        builder.setMessage("Delete ALL reported comments? This cannot be undone.");
                        builder.setIcon(android.R.drawable.ic_dialog_alert);
                        builder.setPositiveButton("DELETE ALL", new ActivityActionListener(activity, 0));
                        builder.setNegativeButton("Cancel", null);
                        builder.show();
                    }
                    return;
                }
        }
    }
}
