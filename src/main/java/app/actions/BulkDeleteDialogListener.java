/*
 * Handles dialog buttons for BulkDeleteActivity. Modes 0 and 1 only clear the in-progress state.
 * Any other mode also sets the cancelled flag, which the batch continuations check before each
 * step, and then closes the activity.
 */
package app.actions;

import android.content.DialogInterface;

import com.chat.canadadating.Delete.BulkDeleteActivity;

public final class BulkDeleteDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final BulkDeleteActivity activity;

    public BulkDeleteDialogListener(BulkDeleteActivity bulkDeleteActivity, int mode) {
        this.mode = mode;
        this.activity = bulkDeleteActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BulkDeleteActivity bulkDeleteActivity = this.activity;
        switch (this.mode) {
            case 0:
                bulkDeleteActivity.setDeletionInProgress(false);
                return;
            case 1:
                bulkDeleteActivity.setDeletionInProgress(false);
                return;
            default:
                // The flag is set before finish(), so running chains fail at their next check
                // instead of issuing further writes.
                bulkDeleteActivity.cancelled = true;
                bulkDeleteActivity.setDeletionInProgress(false);
                bulkDeleteActivity.finish();
                return;
        }
    }
}
