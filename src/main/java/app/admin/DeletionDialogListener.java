package app.admin;

import android.content.DialogInterface;

import com.chat.canadadating.Reports.ReportedUserDelete;

/**
 * The interrupted-deletion dialog of ReportedUserDelete: mode 0 (Continue) starts the deletion
 * again, mode 1 (Cancel) clears the in-progress flag.
 */
public final class DeletionDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ReportedUserDelete activity;

    public DeletionDialogListener(ReportedUserDelete activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                // Continue reuses the delete button's path, so the busy check and loading card
                // still apply. That path never reads the view, so null is passed.
                new DeletionButtonListener(activity, 1).onClick(null);
                return;
            default:
                activity.setDeletionInProgress(false);
        }
    }
}
